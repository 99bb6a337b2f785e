package standin;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Login by SMS code (/customer/sendValidateCode, /customer/smsLogin), the password reset
 * (/customer/findVerifyPassword) and the face-detect call of the face camera (/face/detect, in
 * place of Aliyun's). A code is issued per phone and type ("5" login, "2" password reset); only the
 * latest one of the last 5 minutes counts, and once. No SMS is sent: a test reads the code from
 * State.smsCode. Each login issues a new token.
 */
public class LoginApi implements Api {

    static final long CODE_MINUTES = 5;
    private final Random random = new Random();

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/customer/sendValidateCode", this::sendValidateCode);
        routes.put("/customer/smsLogin", this::smsLogin);
        routes.put("/customer/findVerifyPassword", this::findVerifyPassword);
        routes.put("/face/detect", this::detectFace);
    }

    /** 10003: the number belongs to no customer. */
    Object sendValidateCode(Call call) {
        call.checkToken();
        String phone = call.param("phone");
        String type = call.param("type");
        customer(call, phone);
        State.SmsCode code = call.state.smsCode(phone, type);
        if (code == null) {
            code = new State.SmsCode();
            code.phone = phone;
            code.type = type;
            call.state.smsCodes.add(code);
        }
        code.code = String.format("%06d", random.nextInt(1000000));
        code.time = call.clock.now();
        return Reply.ok(null);
    }

    /** The customer as login stores them, with a new token. */
    Object smsLogin(Call call) {
        call.checkToken();
        State.Customer customer = customer(call, call.param("username"));
        useCode(call, customer.mobile, "5", call.param("smsValiCode"));
        customer.token = UUID.randomUUID().toString();
        return Reply.ok(customer);
    }

    Object findVerifyPassword(Call call) {
        call.checkToken();
        State.Customer customer = customer(call, call.param("userName"));
        String password = call.param("newPassword");
        useCode(call, customer.mobile, "2", call.param("zipCode"));
        customer.password = password;
        Map<String, Object> reply = Reply.ok(null);
        reply.put("message", "密码修改成功");
        return reply;
    }

    /** A plain stand-in of the face check: one face in any picture sent. */
    Object detectFace(Call call) {
        call.param("content");
        return Collections.singletonMap("face_num", 1);
    }

    private static State.Customer customer(Call call, String mobile) {
        for (State.Customer customer : call.state.customers) {
            if (customer.mobile.equals(mobile)) {
                return customer;
            }
        }
        throw new Reply.Failure("10003", "该手机号未注册");
    }

    private static void useCode(Call call, String phone, String type, String given) {
        State.SmsCode code = call.state.smsCode(phone, type);
        if (code == null || !code.code.equals(given)) {
            throw new Reply.Failure("10004", "验证码错误");
        }
        call.state.smsCodes.remove(code);
        if (call.clock.now() - code.time > CODE_MINUTES * 60000) {
            throw new Reply.Failure("10004", "验证码已失效，请重新获取");
        }
    }
}
