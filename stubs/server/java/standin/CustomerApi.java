package standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * /customer/*: customers and their deposit.
 */
public class CustomerApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/customer/getDeposit", this::getDeposit);
        routes.put("/customer/checkNewCustomer", this::checkNewCustomer);
        routes.put("/customer/findUser", this::findUser);
    }

    /** The member info: the customer, the deposit paid (account) and the unread messages. */
    Object findUser(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("id");
        int unread = 0;
        for (State.Message message : call.state.messages) {
            if (message.customerId.equals(customer.id) && "0".equals(message.readstatus)) {
                unread++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imgpath", customer.imgpath);
        data.put("mobile", customer.mobile);
        data.put("messagesize", String.valueOf(unread));
        data.put("invitationcode", customer.invitationcode);
        data.put("identityapprove", customer.identityapprove);
        data.put("memberType", customer.memberType);
        data.put("isCompany", customer.isCompany);
        data.put("account", customer.memberType == 0 ? "0" : call.state.settings.deposit);
        data.put("remainmoney", customer.remainmoney);
        return Reply.ok(data);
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
