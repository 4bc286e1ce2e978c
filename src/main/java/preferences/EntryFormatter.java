/*
 * Turns one preferences map entry into an indented "name = value" line for
 * MutablePreferences.toString, printing byte arrays element by element instead of as an array
 * reference.
 */
package preferences;

import kotlin.jvm.functions.Function1;

import java.util.Map;

import kotlin.jvm.internal.Lambda;

public final class EntryFormatter extends Lambda implements Function1 {
    public static final EntryFormatter formatter = new EntryFormatter(1);

    public EntryFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object entryObject) {
        Map.Entry entry = (Map.Entry) entryObject;
        Object value = entry.getValue();
        String text;
        // For example, key a with bytes {1, -2} gives "  a = [1, -2]", and an empty array gives "
        // a = []".
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            int index = 0;
            for (byte element : bytes) {
                // index counts the elements seen so far, so the separator goes before every
                // element except the first.
                if (++index > 1) {
                    builder.append(", ");
                }
                builder.append(String.valueOf(element));
            }
            builder.append("]");
            text = builder.toString();
        } else {
            text = String.valueOf(entry.getValue());
        }
        return "  " + ((PreferencesKey) entry.getKey()).name + " = " + text;
    }
}
