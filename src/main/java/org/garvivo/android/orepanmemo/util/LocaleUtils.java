/*
 * Compares only language codes, so any Japanese country or variant counts.
 */
package org.garvivo.android.orepanmemo.util;

import java.util.Locale;

public class LocaleUtils {
    public static boolean isJapanese(){
        return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
