// Stand-in for Umeng's web-link media (com.umeng.socialize.media): a link with title, thumb, description.
package com.umeng.socialize.media;

public class UMWeb {
	public final String url;
	public String title = "";
	public String description = "";
	public UMImage thumb;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
