// Stand-in for unnamed.TextUtils2 of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

public final class TextUtils2 {
    private TextUtils2() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
