/*
 * Robolectric tests check that the app's generated resource classes, including those of the
 * bundled purchasing and billing libraries, resolve to real resources in the app package. They
 * also check that strings, the progress dialog layout, themes, drawables and manifest attributes
 * load with the expected values. Every test reads the shared Application and Resources fields, and
 * the theme test relies on the isTranslucent helper to read one window attribute.
 */
package com.CynoBex.BBall2045;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * The id test walks each class listed here and expects every id to be owned by the app
     * package, so the library R classes must resolve there too.
     */
    private static final Class<?>[] R_CLASSES = {
        R.class,
        com.zenbevio.purchasing.R.class,
        com.zenbevio.purchasing.googleplay.R.class,
        com.android.vending.billing.R.class,
    };

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdOfEachRClassNamesItsResource() throws Exception {
        for (Class<?> r : R_CLASSES) {
            // getClasses yields the public nested type classes such as string or drawable, and
            // each of their fields is a static int, hence getInt(null).
            for (Class<?> type : r.getClasses()) {
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    // Labels each assertion so a failure names the exact R class, type and field.
                    String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    assertEquals(where, "com.CynoBex.BBall2045", res.getResourcePackageName(id));
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    // Resource names may contain dots, which generated field names turn into
                    // underscores; for example the style entry Theme.Empty becomes Theme_Empty
                    // before it is compared to the field name.
                    assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void stringsGiveTheirText() throws Exception {
        for (Field field : com.zenbevio.purchasing.R.string.class.getFields()) {
            // Every string declared by the purchasing library must resolve to non-empty text.
            assertFalse(field.getName(), app.getString(field.getInt(null)).isEmpty());
        }
        assertEquals("Network unavailable.", app.getString(R.string.IDS_SAPPS_POP_NETWORK_UNAVAILABLE));
        assertEquals("Payment cancelled.",
                app.getString(com.android.vending.billing.R.string.IDS_SAPPS_POP_PAYMENT_CANCELLED));
    }

    @Test
    public void progressDialogInflatesWithBodyAndMessage() {
        Dialog dialog = new Dialog(app, R.style.Theme_Empty);
        dialog.setContentView(R.layout.progress_dialog);
        assertNotNull(dialog.findViewById(R.id.body));
        TextView message = dialog.findViewById(R.id.message);
        message.setText(R.string.IDS_SAPPS_BODY_WAITING_ING);
        assertEquals(app.getString(R.string.IDS_SAPPS_BODY_WAITING_ING), message.getText().toString());
        // The 0.01 delta absorbs float rounding while confirming the layout applies this dimension
        // to the message text.
        assertEquals(res.getDimension(R.dimen.page_loading_textview_textsize), message.getTextSize(), 0.01f);
    }

    @Test
    public void stylesApplyAndTranslucentThemeIsTranslucent() {
        int[] themes = {R.style.AppBaseTheme, R.style.AppTheme, R.style.Theme_Empty, R.style.UnityThemeSelector};
        for (int theme : themes) {
            // None of these four themes may set windowIsTranslucent, since an unset attribute
            // reads as false.
            assertFalse(isTranslucent(theme));
        }
        assertTrue(isTranslucent(R.style.UnityThemeSelector_Translucent));
        // Passing the style as defStyleRes makes the constructor resolve IapProgressBar, so a bad
        // style would fail here.
        assertNotNull(new ProgressBar(app, null, 0, R.style.IapProgressBar));
    }

    @Test
    public void drawablesLoadAndDimenGivesASize() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), app.getDrawable(field.getInt(null)));
        }
        assertTrue(res.getDimension(R.dimen.page_loading_textview_textsize) > 0);
    }

    @Test
    public void appStartsFromItsManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.CynoBex.BBall2045", app.getPackageName());
        assertEquals(app.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        // The manifest's theme, icon and banner are compared as resource ids, not resolved values.
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
    }

    /**
     * Resolves windowIsTranslucent through a context wrapped in the given theme, giving false when
     * the theme does not set it; index 0 matches the one-element attribute array, and the finally
     * block recycles the TypedArray even if reading it throws.
     */
    private boolean isTranslucent(int theme) {
        TypedArray a = new ContextThemeWrapper(app, theme).obtainStyledAttributes(
                new int[] {android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }
}
