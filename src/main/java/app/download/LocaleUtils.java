/*
 * Holds the language names offered to the user and applies a chosen language to a context's
 * resources. The index given to setLocale selects a Locale through a switch and that Locale is
 * written into the context's Configuration, so later resource lookups through that context use it.
 */
package app.download;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public final class LocaleUtils {
	/**
	 * 19 display names, the same count as the cases 0 to 18 handled by setLocale.
	 */
	public static String[] languageNames = new String[]{
			"English",
			"Deutsch",
			"\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac",
			"Espa\u00f1ol (Espa\u00f1a)",
			"Fran\u00e7ais",
			"Magyarorsz\u00e1g",
			"Italiano",
			"\u65e5\u672c\u8a9e",
			"\ud55c\uad6d\uc5b4",
			"Nederlands",
			"Polski",
			"Portugues(Portugal)",
			"Portugues(Brasil)",
			"\u0420\u0443\u0441\u0441\u043a\u0438\u0439",
			"\u0421\u0440\u043f\u0441\u043a\u0438",
			"T\u00fcrk\u00e7e",
			"\u7b80\u4f53\u4e2d\u6587",
			"\u7e41\u9ad4\u4e2d\u6587",
			"\u0627\u0644\u0639\u0631\u0628\u064a\u0629"
	};

	@Nullable
	public static final Locale setLocale(@NonNull Context context, int lang) {
		Locale locale;
		// -1 returns null and leaves the configuration untouched.
		if (lang == -1) {
			return null;
		} else {
			// Indices outside 0 to 18, other than -1, fall back to the device default locale and
			// still apply it.
			switch (lang) {
				case 0:
					locale = Locale.ENGLISH;
					break;
				case 1:
					locale = Locale.GERMANY;
					break;
				case 2:
					locale = new Locale("el");
					break;
				case 3:
					locale = new Locale("es");
					break;
				case 4:
					locale = Locale.FRENCH;
					break;
				case 5:
					locale = new Locale("hu");
					break;
				case 6:
					locale = Locale.ITALY;
					break;
				case 7:
					locale = new Locale("ja");
					break;
				case 8:
					locale = Locale.KOREA;
					break;
				case 9:
					locale = new Locale("nl");
					break;
				case 10:
					locale = new Locale("pl");
					break;
				case 11:
					locale = new Locale("pt", "PT");
					break;
				case 12:
					locale = new Locale("pt", "BR");
					break;
				case 13:
					locale = new Locale("ru");
					break;
				case 14:
					locale = new Locale("sr");
					break;
				case 15:
					locale = new Locale("tr");
					break;
				case 16:
					locale = Locale.SIMPLIFIED_CHINESE;
					break;
				case 17:
					locale = Locale.TAIWAN;
					break;
				case 18:
					locale = new Locale("ar");
					break;
				default:
					locale = Locale.getDefault();
			}
			try {
				Resources resources = context.getResources();

				Configuration configuration = resources.getConfiguration();

				// API 24 and later use the setter; older versions assign the public locale field
				// directly.
				if (Build.VERSION.SDK_INT >= 24) {
					configuration.setLocale(locale);
				} else {
					configuration.locale = locale;
				}

				// Changes the resources of this context only. A failure is printed and the chosen
				// locale is still returned.
				context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return locale;
		}
	}
}
