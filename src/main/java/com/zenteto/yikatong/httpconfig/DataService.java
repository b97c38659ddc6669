/*
 * Declares the Retrofit contract for the app's backend: Retrofit.create turns this interface into
 * a proxy, and each abstract method maps one relative server path that resolves against the base
 * URL of that Retrofit instance. Every method returns an unexecuted Call<ResponseBody>, so nothing
 * goes over the network until the caller runs execute() or enqueue(), and the caller parses the
 * raw body and must close it. Credentials travel two ways: many methods send an Authorization
 * header, while others post the token as a form field, a map entry or a multipart part named
 * token. Several paths are reachable through more than one method.
 */
package com.zenteto.yikatong.httpconfig;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface DataService {


    /**
     * Retrofit throws IllegalArgumentException while building the request if the map itself, any
     * key or any value is null, so callers must fill it with non-null strings only. This path
     * differs from api/user/rebatelog used by rebatelog below, so the two methods reach different
     * routes.
     */
    @POST("api/rebateLog")
    @FormUrlEncoded
    Call<ResponseBody> rebateLog(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);


    /**
     * The interface fixes no field names here; which fields reach the server depends entirely on
     * the keys the caller puts in the map.
     */
    @POST("api/withdrawals/add")
    @FormUrlEncoded
    Call<ResponseBody> withdrawals(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Same header-plus-map shape as rebateLog, with the same null rules for the map.
     */
    @POST("api/transfer")
    @FormUrlEncoded
    Call<ResponseBody> transfer(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Although it reads a profile, this is a form POST, so the map is sent in the body and not as
     * query parameters.
     */
    @POST("api/profile")
    @FormUrlEncoded
    Call<ResponseBody> profile(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    @POST("api/carList")
    @FormUrlEncoded
    Call<ResponseBody> carList(@Field("token") String token);

    /**
     * No header parameter exists, so any credential the server expects has to be placed inside the
     * map.
     */
    @POST("api/carAdd")
    @FormUrlEncoded
    Call<ResponseBody> carAdd(@FieldMap Map<String, String> params);

    /**
     * Same map-only shape as carAdd; deletion criteria and credentials both ride in the map.
     */
    @POST("api/carDel")
    @FormUrlEncoded
    Call<ResponseBody> carDel(@FieldMap Map<String, String> params);

    /**
     * Uses the header for identity and the map for the bank details, so a null Authorization is
     * simply left out of the request.
     */
    @POST("api/bindBank")
    @FormUrlEncoded
    Call<ResponseBody> bindBank(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * forget and forgetPwd below share this path and signature, so they build identical requests.
     */
    @POST("api/forget")
    @FormUrlEncoded
    Call<ResponseBody> forget(@FieldMap Map<String, String> params);

    /**
     * Identical to forget; either method can be used without changing what the server receives.
     */
    @POST("api/forget")
    @FormUrlEncoded
    Call<ResponseBody> forgetPwd(@FieldMap Map<String, String> params);

    /**
     * The path is sent exactly as spelled, so correcting its wording would change the server route
     * it reaches.
     */
    @POST("api/changpwd")
    @FormUrlEncoded
    Call<ResponseBody> pwdReset(@FieldMap Map<String, String> params);

    /**
     * Header plus map; the fields that define the recharge come only from the caller's map.
     */
    @POST("api/recharge/add")
    @FormUrlEncoded
    Call<ResponseBody> recharge_add(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    @POST("api/recharge/getConfig")
    Call<ResponseBody> recharge_list(@Header("Authorization") String Authorization);

    /**
     * Posts without a header to api/addressAdd, a separate route from address_add, which posts to
     * api/address/add with an Authorization header.
     */
    @POST("api/addressAdd")
    @FormUrlEncoded
    Call<ResponseBody> addressAdd(@FieldMap Map<String, String> params);
    //线路选择

    @POST("api/address/index")
    @FormUrlEncoded
    Call<ResponseBody> addressList(@Field("token") String token);
    //线路购卡

    @POST("api/consumeList")
    @FormUrlEncoded
    Call<ResponseBody> consumeList(@Field("token") String token);
    //消费记录

    @POST("api/allArea")
    Call<ResponseBody> allArea();
    //省市区乡

    @POST("api/addressEdit")
    @FormUrlEncoded
    Call<ResponseBody> editAddress(@FieldMap Map<String, String> params);

    /**
     * Shares api/address/del with address_del; this variant carries no header, so the server only
     * sees credentials that appear in the map.
     */
    @POST("api/address/del")
    @FormUrlEncoded
    Call<ResponseBody> deleteAddress(@FieldMap Map<String, String> params);

    /**
     * Shares api/address/setDefault with address_setDefault, which adds the Authorization header;
     * this one relies on the map alone.
     */
    @POST("api/address/setDefault")
    @FormUrlEncoded
    Call<ResponseBody> setDefaultAddress(@FieldMap Map<String, String> params);
    //线路地址信息

    @POST("api/businessAdd")
    @Multipart
    Call<ResponseBody> businessAdd(@Part("token") RequestBody token,
                                   @Part MultipartBody.Part file,
                                   @Part("zhizhaoNum") RequestBody zhizhaoNum,
                                   @Part("category2Id") RequestBody category2Id,
                                   @Part("name") RequestBody name,
                                   @Part("phone") RequestBody phone,
                                   @Part("address") RequestBody address,
                                   @Part("latitude") RequestBody latitude,
                                   @Part("longitude") RequestBody longitude);
    //创建供应商

    @POST("api/myBusiness")
    @FormUrlEncoded
    Call<ResponseBody> myBusiness(@Field("token") String token);

    /**
     * Sends the token as the single form field; a null token is dropped and leaves an empty body.
     */
    @POST("api/myMoney")
    @FormUrlEncoded
    Call<ResponseBody> myMoney(@Field("token") String token);

    /**
     * Same single-field token shape as myMoney, posting to its own path.
     */
    @POST("api/myFanMoney")
    @FormUrlEncoded
    Call<ResponseBody> myFanMoney(@Field("token") String token);
    //我的供应商申请

    @POST("api/team/index")
    @FormUrlEncoded
    Call<ResponseBody> myTeam(@Field("token") String token);

    /**
     * sms and getCode both post the phone field to api/sms, so the two produce the same request.
     */
    @POST("api/sms")
    @FormUrlEncoded
    Call<ResponseBody> sms(@Field("phone") String phone);

    /**
     * Duplicate of sms; a null phone is omitted, leaving an empty form body.
     */
    @POST("api/sms")
    @FormUrlEncoded
    Call<ResponseBody> getCode(@Field("phone") String phone);

    /**
     * Carries no Authorization header; every registration value, including any verification code,
     * must be a map entry.
     */
    @POST("api/register")
    @FormUrlEncoded
    Call<ResponseBody> register(@FieldMap Map<String, String> params);

    /**
     * Like register, everything goes in the map; the response body is handed back raw for the
     * caller to read.
     */
    @POST("api/login")
    @FormUrlEncoded
    Call<ResponseBody> login(@FieldMap Map<String, String> params);

    /**
     * The upload travels as a URL-encoded form value, so base64 characters such as plus, slash and
     * equals are percent-encoded and the body grows larger than the raw string.
     */
    @POST("api/base64Upload")
    @FormUrlEncoded
    Call<ResponseBody> base64Upload(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Header plus map; the payment fields are defined only by what the caller puts in the map.
     */
    @POST("api/pay")
    @FormUrlEncoded
    Call<ResponseBody> pay(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * me and getMyInfo post to the same path with only the header and an empty body, so they are
     * interchangeable.
     */
    @POST("api/me")
    Call<ResponseBody> me(@Header("Authorization") String Authorization);

    /**
     * Duplicate of me.
     */
    @POST("api/me")
    Call<ResponseBody> getMyInfo(@Header("Authorization") String Authorization);

    /**
     * Header plus map; its sibling alipay below takes the same shape on a different path.
     */
    @POST("api/wechatpay/index")
    @FormUrlEncoded
    Call<ResponseBody> wechatpay(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Same shape as wechatpay, differing only in the path.
     */
    @POST("api/alipay/index")
    @FormUrlEncoded
    Call<ResponseBody> alipay(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Header plus map on a path under api/pay, separate from the api/pay route used by pay.
     */
    @POST("api/pay/selectPayType")
    @FormUrlEncoded
    Call<ResponseBody> selectPayType(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * A POST whose only input is the header; the body is empty.
     */
    @POST("api/delete")
    Call<ResponseBody> delete(@Header("Authorization") String Authorization);

    /**
     * One of the few GETs, with no parameters and no header, so the request is fully fixed.
     */
    @GET("api/notice")
    Call<ResponseBody> getNotice();

    /**
     * Parameterless GET like getNotice.
     */
    @GET("api/index/kefu")
    Call<ResponseBody> getCustomerService();

    /**
     * The token part is a RequestBody that Retrofit names token. The file is a MultipartBody.Part
     * with no name in its annotation, so it must already carry its own form name and filename, for
     * example one built with MultipartBody.Part.createFormData. Parts are sent in parameter order.
     */
    @Multipart
    @POST("api/avatar")
    Call<ResponseBody> changeHeadPortrait(@Part("token") RequestBody token,
                                          @Part MultipartBody.Part file);

    /**
     * No header; credentials and the new profile values both travel in the map.
     */
    @POST("api/resetMyInfo")
    @FormUrlEncoded
    Call<ResponseBody> resetMyInfo(@FieldMap Map<String, String> params);

    /**
     * Header plus map under api/order, separate from the api/pay route.
     */
    @POST("api/order/userPay")
    @FormUrlEncoded
    Call<ResponseBody> userPay(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * First of three help routes that share the header-plus-map shape.
     */
    @POST("api/help/add")
    @FormUrlEncoded
    Call<ResponseBody> helpAdd(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Same shape as helpAdd; paging or filter keys, if any, come from the map.
     */
    @POST("api/help/index")
    @FormUrlEncoded
    Call<ResponseBody> helpList(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Posts to api/help/do, a different route from api/help/doHelp used by myHelpMoneyList.
     */
    @POST("api/help/do")
    @FormUrlEncoded
    Call<ResponseBody> helpMoney(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * The registration id goes in the register_id field; if it is null Retrofit drops the field
     * and the form body is empty while the header is still sent.
     */
    @FormUrlEncoded
    @POST("api/index/bindJpushRegisterId")
    Call<ResponseBody> bindJpushRegisterId(@Header("Authorization") String Authorization,
                                           @Field("register_id") String registerId);

    //版本更新
    @FormUrlEncoded
    @POST("api/index/version")
    Call<ResponseBody> getVersionInfo(@Field("scene") String scene);

    /**
     * Parameterless POST with an empty body.
     */
    @POST("api/goods/topCategory")
    Call<ResponseBody> topCategory();

    /**
     * A GET whose whole query string is fixed in the annotation and has no method parameters, so
     * changing any value means editing this string; the relative URL resolves against the Retrofit
     * base URL.
     */
    @GET("authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://card.example/api/taobaoke/taobaoCallback&state=1212&view=web")
    Call<ResponseBody> alibc();

    /**
     * Parameterless POST with an empty body, like yinsi below.
     */
    @POST("api/xieyi")
    Call<ResponseBody> xieyi();

    /**
     * Parameterless POST with an empty body.
     */
    @POST("api/yinsi")
    Call<ResponseBody> yinsi();

    //积分明细

    @POST("api/moneyLog")
    @FormUrlEncoded
    Call<ResponseBody> moneyLog(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //首页
    @FormUrlEncoded
    @POST("api/index/index")
    Call<ResponseBody> home_index(@Field("city_name") String city_name);

    /**
     * Map-only form POST; paging and filter keys come from the caller.
     */
    @FormUrlEncoded
    @POST("api/index/goodslist")
    Call<ResponseBody> home_goodslist(@FieldMap Map<String, String> params);

    //一级分类
    @POST("api/index/categorylist")
    Call<ResponseBody> categorylist();

    //用户搜索
    @FormUrlEncoded
    @POST("api/index/search")
    Call<ResponseBody> search(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //获取平台配置相关信息
    @POST("api/getConfig")
    Call<ResponseBody> getConfig();

    //商品关键字搜索
    @FormUrlEncoded
    @POST("api/goods/index")
    Call<ResponseBody> searchGoods(@FieldMap Map<String, String> params);

    //商品列表
    @FormUrlEncoded
    @POST("api/goods/list")
    Call<ResponseBody> goodsList(@FieldMap Map<String, String> params);

    //商品具体信息
    @FormUrlEncoded
    @POST("api/goods/detail")
    Call<ResponseBody> getGoodDetail(@Field("id") String id);

    //立即购买

    @FormUrlEncoded
    @POST("api/goods/buy")
    Call<ResponseBody> goods_buy(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //当前线购
    @FormUrlEncoded
    @POST("api/cart/addOrder")
    Call<ResponseBody> addOrder(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);


    //确认订单
    @FormUrlEncoded
    @POST("api/order/confirmOrder")
    Call<ResponseBody> confirmOrder(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Header plus map.
     */
    @FormUrlEncoded
    @POST("api/message")
    Call<ResponseBody> message(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //商品详情
    @FormUrlEncoded
    @POST("api/goods/detail")
    Call<ResponseBody> goodsDetail(@Header("Authorization") String Authorization, @Field("id") String gid);

    //商品海报
    @FormUrlEncoded
    @POST("api/goods/poster")
    Call<ResponseBody> goods_poster(@Header("Authorization") String Authorization, @Field("id") String gid);


    //发放规格
    @FormUrlEncoded
    @POST("api/goods/getSpecPrice")
    Call<ResponseBody> skuChoice(@FieldMap Map<String, String> params);

    //优惠券绑定
    @FormUrlEncoded
    @POST("api/ticket/bind")
    Call<ResponseBody> ticket_bind(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //优惠券绑定记录
    @POST("api/ticket/bindLog")
    Call<ResponseBody> ticket_bindLog(@Header("Authorization") String Authorization);

    //淘宝提交
    @FormUrlEncoded
    @POST("api/taobaoCommission")
    Call<ResponseBody> taobaoCommission(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);


    /**
     * Map-only form POST under a top-level path, distinct from order_index under api/order.
     */
    @POST("api/orderList")
    @FormUrlEncoded
    Call<ResponseBody> orderList(@FieldMap Map<String, String> params);

    /**
     * Map-only; no header, so any token must be a map entry.
     */
    @POST("api/orderPost")
    @FormUrlEncoded
    Call<ResponseBody> orderPost(@FieldMap Map<String, String> params);

    /**
     * Same map-only shape as orderPost, on its own path.
     */
    @POST("api/orderPostNow")
    @FormUrlEncoded
    Call<ResponseBody> orderPostNow(@FieldMap Map<String, String> params);

    //利润明细

    @POST("api/user/rebatelog")
    @FormUrlEncoded
    Call<ResponseBody> rebatelog(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //用户信息资料
    @POST("api/user/userindex")
    Call<ResponseBody> userindex(@Header("Authorization") String Authorization);


    //升级会员
    @POST("api/user/vip")
    @FormUrlEncoded
    Call<ResponseBody> user_vip(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //我的团队
    @POST("api/user/myteam")
    @FormUrlEncoded
    Call<ResponseBody> myteam(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //地址列表
    @POST("api/address/index")
    @FormUrlEncoded
    Call<ResponseBody> address_index(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //添加地址
    @POST("api/address/add")
    @FormUrlEncoded
    Call<ResponseBody> address_add(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //编辑地址
    @POST("api/address/edit")
    @FormUrlEncoded
    Call<ResponseBody> address_edit(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //默认地址
    @POST("api/address/setDefault")
    @FormUrlEncoded
    Call<ResponseBody> address_setDefault(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //删除地址
    @POST("api/address/del")
    @FormUrlEncoded
    Call<ResponseBody> address_del(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //积分消费供应商列表
    @POST("api/store/index")
    @FormUrlEncoded
    Call<ResponseBody> store_index(@FieldMap Map<String, String> params);

    //供应商商品列表
    @POST("api/store/goodslist")
    @FormUrlEncoded
    Call<ResponseBody> store_goodsList(@FieldMap Map<String, String> params);

    //积分消费供应商收藏
    @POST("api/collect/add")
    @FormUrlEncoded
    Call<ResponseBody> collect_add(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //积分消费供应商收藏记录
    @POST("api/collect/index")
    @FormUrlEncoded
    Call<ResponseBody> collect_index(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //积分消费供应商添加
    @POST("api/store/add")
    @FormUrlEncoded
    Call<ResponseBody> store_add(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);


    // 提交订单

    @POST("api/order/orderConfirm")
    @FormUrlEncoded
    Call<ResponseBody> orderConfirm(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    // 取消订单

    @POST("api/order/cancel")
    @FormUrlEncoded
    Call<ResponseBody> order_cancel(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //订单列表
    @POST("api/order/index")
    @FormUrlEncoded
    Call<ResponseBody> order_index(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //删除订单

    @POST("api/order/del")
    @FormUrlEncoded
    Call<ResponseBody> order_del(@Header("Authorization") String Authorization, @Field("id") String id);

    //反馈提交

    @POST("api/feedback/add")
    @FormUrlEncoded
    Call<ResponseBody> feedback_add(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Posts the id field to api/store/detail, while getBusinessDetail posts store_id to the same
     * path without a header, so the server receives different field names depending on which
     * method is called.
     */
    @POST("api/store/detail")
    @FormUrlEncoded
    Call<ResponseBody> storeDetails(@Header("Authorization") String Authorization, @Field("id") String id);

    //分类
    @POST("api/taobaoke/index")
    Call<ResponseBody> taobaoke_index();

    //积分兑换提交
    @POST("api/cart/add")
    @FormUrlEncoded
    Call<ResponseBody> cart_add(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //积分兑换列表
    @POST("api/cart/index")
    Call<ResponseBody> cart_index(@Header("Authorization") String Authorization);

    //积分兑换删除
    @POST("api/cart/del")
    @FormUrlEncoded
    Call<ResponseBody> cart_del(@Header("Authorization") String Authorization, @Field("ids") String ids);


    //外部搜索
    @POST("api/taobaoke/goodsList")
    @FormUrlEncoded
    Call<ResponseBody> taobaoke_goodsList(@FieldMap Map<String, String> params);

    //商品详情
    @POST("api/taobaoke/detail")
    @FormUrlEncoded
    Call<ResponseBody> taobaoke_detail(@Field("num_iids") String num_iids);

    //海报
    @POST("api/poster")
    Call<ResponseBody> poster(@Header("Authorization") String Authorization);

    //我的推广
    @POST("api/poster")
    Call<ResponseBody> myTui(@Header("Authorization") String Authorization);


    //分类
    @POST("api/taobaoke/cate")
    @FormUrlEncoded
    Call<ResponseBody> taobaoke_cate(@Field("parent_cid") String parent_cid);

    //积分兑换分类选择
    @POST("api/taobaoke/simpleCate")
    Call<ResponseBody> simpleCate();

    //修改购物车提交

    @POST("api/cart/changeNum")
    @FormUrlEncoded
    Call<ResponseBody> changeNum(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //修改购物车提交

    @POST("api/cart/changeSelect")
    @FormUrlEncoded
    Call<ResponseBody> changeSelect(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //修改支付密码

    @POST("api/changePaypwd")
    @FormUrlEncoded
    Call<ResponseBody> changePaypwd(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //分类
    @POST("api/taobaoke/tkcate")
    Call<ResponseBody> tkcate();

    /**
     * Two fields are sent; Retrofit omits either one whose value is null, so a null item_id or
     * share_type quietly drops that field.
     */
    @POST("api/taobaoke/tkl")
    @FormUrlEncoded
    Call<ResponseBody> taobaoke_tkl(@Header("Authorization") String Authorization, @Field("item_id") String item_id,
                                    @Field("share_type") String share_type);//分享

    //获取规格价格

    @POST("api/goods/getSpecPrice")
    @FormUrlEncoded
    Call<ResponseBody> getSpecPrice(@Field("goods_id") String goods_id, @Field("key") String skuno
    );

    /**
     * POST with only the header and an empty body, on a path distinct from api/help/doHelp.
     */
    @POST("api/help/myHelp")
    Call<ResponseBody> myHelpList(@Header("Authorization") String Authorization);

    //领取扶贫款
    @POST("api/help/doHelp")
    Call<ResponseBody> myHelpMoneyList(@Header("Authorization") String Authorization);

    //查询当前系统是否上线支付宝和微信支付
    @POST("api/index/onlineSwitch")
    @FormUrlEncoded
    Call<ResponseBody> onlineSwitch(@Field("name") String name);

    //下单前价格计算
    @POST("api/order/calculatePrice")
    @FormUrlEncoded
    Call<ResponseBody> calculatePrice(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //获取淘气值任务列表
    @POST("api/bargain/index")
    @FormUrlEncoded
    Call<ResponseBody> bargain_index(@Header("Authorization") String Authorization, @Field("page") String page);

    //发布淘气值任务
    @POST("api/bargain_launch/launch")
    @FormUrlEncoded
    Call<ResponseBody> launch(@Header("Authorization") String Authorization, @Field("bargain_id") String id);

    //我发布的淘气值任务列表
    @POST("api/bargain_launch/myLaunch")
    Call<ResponseBody> myLaunch(@Header("Authorization") String Authorization);

    //获取当前商的详细信息资料
    @POST("api/store/detail")
    @FormUrlEncoded
    Call<ResponseBody> getBusinessDetail(@Field("store_id") String store_id);

    //获取当前商品的分类
    @POST("api/goods/getChildCategory")
    @FormUrlEncoded
    Call<ResponseBody> getChildCategory(@Header("Authorization") String Authorization,
                                        @Field("category_id") String category_id);

    //获取淘气值任务详情
    @POST("api/bargain_launch/detail")
    @FormUrlEncoded
    Call<ResponseBody> launch_detail(@Header("Authorization") String Authorization, @Field("bargain_launch_id") String id);

    //根据key获取配置参数
    @POST("api/common/getConfigByName")
    @FormUrlEncoded
    Call<ResponseBody> getConfigByName(@Field("name") String name);

    //获取参与帮忙砍价记录
    @POST("api/bargain_follow/follow")
    @FormUrlEncoded
    Call<ResponseBody> launch_follow(@Header("Authorization") String Authorization, @Field("bargain_launch_id") String id);

    //淘气值申请
    @POST("api/bargain_launch/addOrder")
    @FormUrlEncoded
    Call<ResponseBody> launch_addOrder(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * Overloads the form-map confirmOrder but posts to a different path, so a call picks its
     * endpoint purely by argument types. The String argument is sent as bargain_launch_id.
     */
    @POST("api/bargain_launch/confirmOrder")
    @FormUrlEncoded
    Call<ResponseBody> confirmOrder(@Header("Authorization") String Authorization, @Field("bargain_launch_id") String bargainLaunchId);

    //扫码货管客户下单
    @POST("api/scan/addUserScanOrder")
    @FormUrlEncoded
    Call<ResponseBody> addUserScanOrder(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    //扫码商家下单
    @POST("api/scan/addStoreScanOrder")
    @FormUrlEncoded
    Call<ResponseBody> addStoreScanOrder(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

}
