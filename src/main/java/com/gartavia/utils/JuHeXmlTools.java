/*
 * Scans an XML file from the app's assets with a pull parser and returns the trimmed text of the
 * first element whose tag name equals key. A missing file, a missing tag, a parse error or an
 * element holding child tags all end in an empty string.
 */
package com.gartavia.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class JuHeXmlTools {
    public static String readJuHeXmlMsg(Context ctx, String fileName, String key) {
        try (InputStream in = ctx.getAssets().open(fileName)) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && key.equals(p.getName())) {
                    return p.nextText().trim();
                }
            }
        } catch (Exception e) {
            Log.d("kxd", "readJuHeXmlMsg " + fileName + " : " + e);
        }
        return "";
    }
}
