package commonlibrary.http;

import com.google.gson.Gson;

/**
 * Turns a model's reply text into its bean.
 */
public abstract class DataParser {

    public abstract Object parserData(String data);

    protected <T> T getBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
