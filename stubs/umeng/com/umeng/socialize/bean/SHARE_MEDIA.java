// Stand-in for Umeng's platform list (com.umeng.socialize.bean): the platforms the screens name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, QZONE, DOUBAN, FACEBOOK
}
