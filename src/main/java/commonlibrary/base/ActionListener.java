package commonlibrary.base;

import commonlibrary.model.AbstractModel;

/**
 * A screen that sends requests under action ids: it can cancel them, and is told when one gets no
 * usable reply.
 */
public interface ActionListener {

    void cancelRequests();

    void onRequestError(AbstractModel.HttpError error, String errCode, String errMsg, int actionId);
}
