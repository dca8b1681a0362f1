// Stand-in for the loader of OaidFetcher's hidden strings (vendor names, property and class
// names). It decodes nothing: every value it answers is the empty string, so OaidFetcher matches no
// vendor and reports no id.
package device.oem.Pgl;

public class ValueLoader {
    public static Object load(int id, int index, long key, String seed, byte[] data) {
        return "";
    }
}
