package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * appcompat is not a dependency, but Glide's drawable loader names this class; the JVM's verifier
 * (unlike Android's) needs it to exist before Glide can fall back to the framework loader.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

	public ContextThemeWrapper(Context base, Resources.Theme theme) {
		// The framework constructor takes a theme resource id, so 0 is passed and the given Theme
		// is copied in afterwards.
		super(base, 0);
		getTheme().setTo(theme);
	}
}
