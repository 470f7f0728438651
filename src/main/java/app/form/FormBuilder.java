/*
 * Collects form pairs in two parallel lists that stay the same length, since each call adds one
 * name and one value.
 */
package app.form;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Collects form fields (kind 8) as the encoded name and value lists that FormBody takes; each
 * pair is encoded the way FormBody.Builder encodes it.
 */
public final class FormBuilder {
    public final int kind;
    public final List<String> names = new ArrayList<>();
    public final List<String> values = new ArrayList<>();

    public FormBuilder(int kind) {
        this.kind = kind;
    }

    public FormBuilder add(String name, String value) {
        // Each pair goes through a one-field FormBody made only for this call, so index 0 holds
        // that pair in OkHttp's form encoding.
        FormBody encoded = new FormBody.Builder().add(name, value).build();
        names.add(encoded.encodedName(0));
        values.add(encoded.encodedValue(0));
        return this;
    }
}
