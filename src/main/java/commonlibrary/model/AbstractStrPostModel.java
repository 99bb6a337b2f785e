package commonlibrary.model;

import commonlibrary.http.ResponseListener;

/**
 * A model whose reply is text parsed by its DataParser: building it sends the request.
 */
public abstract class AbstractStrPostModel extends AbstractModel {

    public AbstractStrPostModel(ResponseListener listener, Object params, int requestCode) {
        super(listener, params, requestCode);
    }
}
