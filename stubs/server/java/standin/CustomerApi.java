package standin;

import java.util.Collections;
import java.util.Map;

/**
 * /customer/*: customers and their deposit.
 */
public class CustomerApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/customer/getDeposit", this::getDeposit);
        routes.put("/customer/checkNewCustomer", this::checkNewCustomer);
    }

    /** The deposit amount a customer pays. */
    Object getDeposit(Call call) {
        return Reply.ok(call.state.settings.deposit);
    }

    /** New: the customer has never placed an order. */
    Object checkNewCustomer(Call call) {
        State.Customer customer = call.customer("customerId");
        boolean isNew = true;
        for (State.Order order : call.state.orders) {
            isNew &= !order.customerId.equals(customer.id);
        }
        return Reply.ok(Collections.singletonMap("isnew", isNew));
    }
}
