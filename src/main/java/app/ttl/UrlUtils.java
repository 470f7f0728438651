/*
 * Holds small string helpers. isEmpty treats null and zero length alike, and other helpers use it
 * to guard their input. urlEncode percent-encodes text as UTF-8.
 */
package app.ttl;

import app.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class UrlUtils
{
    public static final Logger logger;

    static
    {
        logger = new Logger(UrlUtils.class.getName());
    }

    public static boolean isEmpty(CharSequence charsequence)
    {
        boolean flag;
        if(charsequence == null || charsequence.length() == 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public static String urlEncode(String s)
    {
        String s1;
        try
        {
            // URLEncoder turns spaces into "+". Those are rewritten to %20, while a literal "+" is
            // already encoded as %2B and stays that way. For example, "a b+c" becomes "a%20b%2Bc".
            s1 = URLEncoder.encode(s, "utf-8").replace("+", "%20");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            logger.dump(unsupportedencodingexception);
            // The fallback uses the platform charset and skips the %20 rewrite, so spaces stay as
            // "+".
            s1 = URLEncoder.encode(s);
        }
        return s1;
    }
}
