package unnamed;

import com.google.gson.stream.JsonWriter;

import java.io.Writer;

/** The JSON writer the adapters write to: Gson's. */
public class ValueWriter extends JsonWriter {

    public ValueWriter(Writer out) {
        super(out);
    }
}
