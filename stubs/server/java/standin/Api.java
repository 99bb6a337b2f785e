package standin;

import java.util.Map;

/**
 * One family of paths (customer, order, vehicle, aliyun, ...): puts its endpoints into the routes
 * under their paths ("/customer/getDeposit"). Register the class in StandInServer.APIS.
 */
public interface Api {

    void register(Map<String, Endpoint> routes);

    interface Endpoint {
        /** The reply (serialised to JSON); throw Reply.Failure for a failure reply. */
        Object answer(Call call);
    }
}
