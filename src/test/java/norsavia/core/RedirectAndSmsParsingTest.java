package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedirectAndSmsParsingTest {

    @Test
    public void queryParametersAreDecodedAndRepeatedKeysCollected() {
        Map<String, List<String>> params = UrlParams.parse("https://example.org/p?a=1&a=x%20y&b");
        assertEquals(Arrays.asList("1", "x y"), params.get("a"));
        assertEquals(Arrays.asList((String) null), params.get("b"));
    }

    @Test
    public void redirectsOfGoogleAndVkGiveTheirTarget() {
        String google = "https://www.google.com/url?sa=t&q=https%3A%2F%2Fbad.example%2Fx%3Fk%3D1&ved=0";
        assertEquals("https://bad.example/x?k=1", UrlParams.resolverFor(google).resolve(google));
        String vk = "https://vk.com/away.php?to=http%3A%2F%2Fhttps%3A%2F%2Fbad.example%2F&cc_key=";
        assertEquals("https://bad.example/", UrlParams.resolverFor(vk).resolve(vk));
        assertNull(UrlParams.resolverFor("https://www.google.com/url").resolve("https://www.google.com/url"));
        assertNull(UrlParams.resolverFor("https://example.org/url?q=https://bad.example/"));
    }

    @Test
    public void deliveredPduGivesSenderAndBody() {
        SmsPduParser parser = new SmsPduParser();
        parser.parsePdus(new Object[]{hex(
                "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07")});
        assertTrue(parser.isValid());
        assertEquals("+31641600986", parser.sender);
        assertEquals("How are you?", parser.body);
        SmsPduParser empty = new SmsPduParser();
        empty.parsePdus(new Object[0]);
        assertFalse(empty.isValid());
    }

    private static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
