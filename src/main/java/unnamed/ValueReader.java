package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

/** The JSON token reader the adapters read from: Gson's. */
public class ValueReader extends JsonReader {

    public ValueReader(Reader in) {
        super(in);
    }
}
