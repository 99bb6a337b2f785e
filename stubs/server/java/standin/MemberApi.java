package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The member screen and what it opens: the client settings and version (/version/channelClient),
 * the head image, invites, messages (站内信), the user guides and the debug log upload.
 */
public class MemberApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/version/channelClient", this::channelClient);
        routes.put("/customer/saveHeadImg", this::saveHeadImg);
        routes.put("/customer/inviteFriends", this::inviteFriends);
        routes.put("/message/list", this::messageList);
        routes.put("/message/detail", this::messageDetail);
        routes.put("/sysGuide/customerGuideList", this::customerGuideList);
        routes.put("/ErrorReport.ashx", this::errorReport);
    }

    /** The client settings; a download is offered when the settings name one (clientDownUrl). */
    Object channelClient(Call call) {
        call.checkToken();
        call.param("clientType");
        State.Settings settings = call.state.settings;
        Map<String, String> data = new LinkedHashMap<>();
        data.put("customerHotline", settings.customerHotline);
        data.put("cancelOrderCount", settings.cancelOrderCount);
        data.put("ifApprovePassDeposit", settings.ifApprovePassDeposit);
        data.put("depositText", settings.depositText);
        data.put("authenDay", settings.authenDay);
        data.put("isForced", settings.isForced);
        data.put("clientDownUrl", settings.clientDownUrl);
        return Reply.ok(data);
    }

    /** The customer's new head image: a path that the upload answered. */
    Object saveHeadImg(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("id");
        if (!call.state.uploads.containsKey(call.param("Imgpath"))) {
            throw new Reply.Failure("10001", "图片不存在");
        }
        customer.imgpath = call.param("Imgpath");
        return Reply.ok(null);
    }

    /** The invite: the customer's own code, and the page a friend opens with it. */
    Object inviteFriends(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        State.Settings settings = call.state.settings;
        Map<String, String> data = new LinkedHashMap<>();
        data.put("content", settings.inviteContent);
        data.put("invocationCode", customer.invitationcode);
        data.put("inviteLogoImgUrl", settings.inviteLogoImgUrl);
        data.put("h5Url", settings.inviteH5Url + "?code=" + customer.invitationcode);
        data.put("inviteTitle", settings.inviteTitle);
        data.put("inviteContent", settings.inviteContent);
        return Reply.ok(data);
    }

    /** One page (pageNumber from 1, pageSize) of the customer's messages, newest first. */
    Object messageList(Call call) {
        call.checkToken();
        State.Customer customer = call.customer("customerId");
        call.param("pageNumber");
        call.param("pageSize");
        List<State.Message> mine = new ArrayList<>();
        for (State.Message message : call.state.messages) {
            if (message.customerId.equals(customer.id)) {
                mine.add(message);
            }
        }
        mine.sort((a, b) -> b.senddate.compareTo(a.senddate));
        List<Map<String, String>> list = new ArrayList<>();
        for (State.Message message : RecordsApi.page(mine, call)) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", message.id);
            row.put("title", message.title);
            row.put("senddate", message.senddate);
            row.put("readstatus", message.readstatus);
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Reply.ok(data);
    }

    /** The message, which is read from now on. */
    Object messageDetail(Call call) {
        call.checkToken();
        String id = call.param("messageId");
        for (State.Message message : call.state.messages) {
            if (message.id.equals(id)) {
                message.readstatus = "1";
                Map<String, String> row = new LinkedHashMap<>();
                row.put("title", message.title);
                row.put("content", message.content);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("list", Collections.singletonList(row));
                return Reply.ok(data);
            }
        }
        throw new Reply.Failure("10001", "消息不存在");
    }

    Object customerGuideList(Call call) {
        call.checkToken();
        return Reply.ok(call.state.guides);
    }

    /**
     * A log that the debug screen sends (the file under "file"), kept; the answer is the plain
     * text 1, which the number 1 is in JSON.
     */
    Object errorReport(Call call) {
        byte[] log = call.file("file");
        if (log == null) {
            return 0;
        }
        call.state.logReports.add(new String(log, StandardCharsets.UTF_8));
        return 1;
    }
}
