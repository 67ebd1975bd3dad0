// Stand-in for the native string loader: it hands its input back undecoded.
package nativeloader;

public class NativeLoader {
    public static String xorDecode(String data, String key) {
        return data;
    }
}
