/*
 * Builds the app's backend HTTP requests, with one method per endpoint on a single stateless
 * object. Each method packs its arguments into query parameters, or into a JSON body made by
 * wrapping a HashMap in JSONObject. It then passes the request to OkGo together with the caller's
 * tag and callback. execute runs asynchronously, so results reach the caller only through the
 * DialogCallback, typed to the LzyResponse payload that endpoint returns. Paged lists send a
 * caller-supplied current page plus a fixed size taken from Constants.PERPAGE. The tag lets a
 * screen cancel its own pending requests through OkGo by that same tag.
 */
package com.ralterix.villagepost.api

import android.text.TextUtils

import com.ralterix.villagepost.util.GsonUtil
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.entity.Addr
import com.ralterix.villagepost.entity.Classify
import com.ralterix.villagepost.entity.FileResult
import com.ralterix.villagepost.entity.Goods
import com.ralterix.villagepost.entity.HomeGoodsList
import com.ralterix.villagepost.entity.Logistics
import com.ralterix.villagepost.entity.OrderDetails
import com.ralterix.villagepost.entity.ShopApplyDetail
import com.ralterix.villagepost.entity.Store
import com.ralterix.villagepost.entity.User
import com.ralterix.villagepost.entity.Version
import com.ralterix.villagepost.entity.WeixToken
import com.ralterix.villagepost.entity.request.LogisticsOrderReq
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object ApiService : BaseApi() {

    /**
     * 图片上传
     */
    @JvmStatic
    fun uploader(tag: Any?, file: File, callback: DialogCallback<LzyResponse<FileResult>>) {
        // addFileParams takes a list, so the single file is wrapped in a one-element list and sent
        // as a multipart part under the field name "file".
        val files = ArrayList<File>()
        files.add(file)
        OkGo.post<LzyResponse<FileResult>>("https://api.appserver.example/api/file/upload/pic")
                .tag(tag)
                .isMultipart(true)
                .addFileParams("file", files)
                .execute(callback)
    }

    /**
     * 一级分类
     */
    @JvmStatic
    fun goods_category(tag: Any?, shopType: Int, callback: DialogCallback<LzyResponse<List<Classify>>>?) {
        // shopType is always sent as a query parameter, including zero, because no condition
        // filters it here.
        OkGo.get<LzyResponse<List<Classify>>>("https://api.appserver.example/api/goods/category")
                .tag(tag)
                .params("shopType", shopType)
                .execute(callback)
    }

    /**
     * 商品
     *
     * shopId、cid 大于 0 时才作为查询条件
     */
    @JvmStatic
    fun goods(tag: Any?, shopId: Int, cid: Int, keywords: String, current: Int?, callback: DialogCallback<LzyResponse<Goods>>?) {
        // Optional filters are added only when meaningful. For example, shopId=0, cid=5,
        // keywords="" and current=2 produce only cid=5, current=2 and size=PERPAGE.
        val params = HttpParams()
        if (shopId > 0)
            params.put("shopId", shopId)
        if (cid > 0) params.put("cid", cid)
        if (!TextUtils.isEmpty(keywords)) params.put("keywords", keywords)
        // current is nullable in the signature, but !! throws NullPointerException before any
        // request is built if it is null; callers must always supply a page.
        params.put("current", current!!)
        params.put("size", Constants.PERPAGE)

        OkGo.get<LzyResponse<Goods>>("https://api.appserver.example/api/goods")
                .tag(tag)
                .params(params)
                .execute(callback)
    }

    /**
     * 商品详情
     */
    @JvmStatic
    fun goods_id(tag: Any?, goodsId: Int?, callback: DialogCallback<LzyResponse<Goods>>?) {
        // The id is concatenated into the path, so a null goodsId becomes the text "null" in the
        // URL instead of failing locally.
        OkGo.get<LzyResponse<Goods>>("https://api.appserver.example/api/goods/" + goodsId)
                .tag(tag)
                .execute(callback)
    }

    /**
     * 登录
     */
    @JvmStatic
    fun login(tag: Any?, mobile: String?, smsCode: String?, openid: String, callback: DialogCallback<LzyResponse<Map<String, String>>>?) {
        // The JSON body always carries mobile and smsCode keys, even when their values are null.
        val map = HashMap<String, Any?>()
        map["mobile"] = mobile
        map["smsCode"] = smsCode

        // TextUtils.isEmpty is true for an empty string, so an empty openid leaves the key out of
        // the body entirely. A non-empty one binds the login to that openid.
        if (!TextUtils.isEmpty(openid)) {
            map["openid"] = openid
        }
        val obj = JSONObject(map)
        OkGo.post<LzyResponse<Map<String, String>>>("https://api.appserver.example/api/login")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 获取验证码
     */
    @JvmStatic
    fun verifycode(tag: Any?, mobile: String?, callback: DialogCallback<LzyResponse<Any>>?) {
        // The body is a one-key JSON object holding only the mobile number; the response payload
        // is untyped (Any), so callers rely only on success or failure.
        val map = HashMap<String, Any?>()
        map["mobile"] = mobile
        val obj = JSONObject(map)
        OkGo.post<LzyResponse<Any>>("https://api.appserver.example/api/sms/code")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }
    /**
     * 商家列表
     *
     * shopType 为 0 时不按类型查询
     */
    fun shop_list(tag: Any?,shopType:Int, current: Int, callback: DialogCallback<LzyResponse<Store>>?) {
        // With shopType 0 this branch sends exactly what the two-argument shop_list overload
        // sends. Any other value adds shopType as a filter, e.g. shopType=2 with current=1 sends
        // shopType=2, current=1, size=PERPAGE.
        if(shopType==0){
            OkGo.get<LzyResponse<Store>>("https://api.appserver.example/api/shop")
                    .tag(tag)
                    .params("current", current)
                    .params("size", Constants.PERPAGE)
                    .execute(callback)
        }else{
            OkGo.get<LzyResponse<Store>>("https://api.appserver.example/api/shop")
                    .tag(tag).params("shopType",shopType)
                    .params("current", current)
                    .params("size", Constants.PERPAGE)
                    .execute(callback)
        }
    }
    /**
     * 商家列表
     */
    fun shop_list(tag: Any?, current: Int, callback: DialogCallback<LzyResponse<Store>>?) {
        // An unfiltered paged shop list, for callers that never filter by type.
        OkGo.get<LzyResponse<Store>>("https://api.appserver.example/api/shop")
                .tag(tag)
                .params("current", current)
                .params("size", Constants.PERPAGE)
                .execute(callback)
    }

    /**
     * 商家详情
     */
    fun shop_id(tag: Any?, shopId: Int, callback: DialogCallback<LzyResponse<Store>>?) {
        // The shop id goes into the path rather than the query, and the same Store type used for
        // the list is reused for the single result.
        OkGo.get<LzyResponse<Store>>("https://api.appserver.example/api/shop/" + shopId)
                .tag(tag)
                .execute(callback)
    }

    /**
     * 获取用户地址
     */
    @JvmStatic
    fun user_address(tag: Any?, keywords: String, current: Int, callback: DialogCallback<LzyResponse<Addr>>) {
        // Unlike goods, keywords is always sent here, even when empty, so the server receives the
        // parameter with an empty value.
        OkGo.get<LzyResponse<Addr>>("https://api.appserver.example/api/user/address")
                .tag(tag)
                .params("keywords", keywords)
                .params("current", current)
                .params("size", Constants.PERPAGE)
                .execute(callback)
    }

    /**
     * 添加用户地址
     */
    fun user_address(tag: Any?, adcode: String?, address: String?, city: String?, district: String?, latitude: Double?, longitude: Double?, mobile: String?, name: String?, province: String?, street: String?, defaultAddr: Boolean, callback: DialogCallback<LzyResponse<Addr>>?) {
        // The POST overload creates an address. Every field is put into the body even when null,
        // and no id is sent because the server assigns one.
        val map = HashMap<String, Any?>()
        map["adcode"] = adcode
        map["address"] = address
        map["city"] = city
        map["district"] = district
        map["latitude"] = latitude
        map["longitude"] = longitude
        map["mobile"] = mobile
        map["name"] = name
        map["province"] = province
        map["street"] = street
        map["defaultAddr"] = defaultAddr
        val obj = JSONObject(map)
        OkGo.post<LzyResponse<Addr>>("https://api.appserver.example/api/user/address")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 修改用户地址
     */
    fun user_address(tag: Any?, adcode: String?, id: Int?, address: String?, city: String?, district: String?, latitude: Double?, longitude: Double?, mobile: String?, name: String?, province: String?, street: String?, defaultAddr: Boolean, callback: DialogCallback<LzyResponse<Addr>>?) {
        // The PUT overload differs from the POST one only by the id parameter right after adcode,
        // so argument order selects the overload. The address to change is identified by id inside
        // the JSON body, not in the path.
        val map = HashMap<String, Any?>()
        map["id"] = id
        map["adcode"] = adcode
        map["address"] = address
        map["city"] = city
        map["district"] = district
        map["latitude"] = latitude
        map["longitude"] = longitude
        map["mobile"] = mobile
        map["name"] = name
        map["province"] = province
        map["street"] = street
        map["defaultAddr"] = defaultAddr
        val obj = JSONObject(map)
        OkGo.put<LzyResponse<Addr>>("https://api.appserver.example/api/user/address")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 删除用户地址
     */
    fun user_address_delete(tag: Any?, id: Int?, callback: DialogCallback<LzyResponse<Any>>?) {
        // Deletion puts the id in the path and sends no body.
        OkGo.delete<LzyResponse<Any>>("https://api.appserver.example/api/user/address/" + id)
                .tag(tag)
                .execute(callback)
    }

    /**
     * 下单（确认订单）
     */
    fun order_settle(tag: Any?, addressId: Int?, settleItemList: List<Map<String, Any>>?, shopId: Int?, callback: DialogCallback<LzyResponse<OrderDetails>>?) {
        // addressId is left out when null, so an order can be settled without an address. shopId
        // and settleItemList are always written, even when null.
        val map = HashMap<String, Any?>()
        if (addressId != null)
            map["addressId"] = addressId
        map["settleItemList"] = settleItemList
        map["shopId"] = shopId

        val obj = JSONObject(map)
        // Settle returns OrderDetails, which lets the caller preview the order before order_create
        // places it with the same items.
        OkGo.post<LzyResponse<OrderDetails>>("https://api.appserver.example/api/order/settle")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 下单（结算订单）
     */
    fun order_create(tag: Any?, addressId: Int?, buyerMemo: String?, settleItemList: List<Map<String, Any>>?, shopId: Int?, callback: DialogCallback<LzyResponse<Map<String, Any>>>?) {
        // The body has the same shape as order_settle plus buyerMemo, with the same rule that a
        // null addressId is omitted.
        val map = HashMap<String, Any?>()
        if (addressId != null)
            map["addressId"] = addressId
        map["buyerMemo"] = buyerMemo
        map["settleItemList"] = settleItemList
        map["shopId"] = shopId

        val obj = JSONObject(map)


        // The create response is a loose Map rather than OrderDetails, so callers must read its
        // keys by name.
        OkGo.post<LzyResponse<Map<String, Any>>>("https://api.appserver.example/api/order/create")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 订单详情
     */
    fun order_details(tag: Any?, orderNo: String?, callback: DialogCallback<LzyResponse<OrderDetails>>?) {
        // The order number is appended directly to the path.
        OkGo.get<LzyResponse<OrderDetails>>("https://api.appserver.example/api/order/" + orderNo)
                .tag(tag)
                .execute(callback)
    }

    /**
     * 订单列表
     *
     * type 为 0 时查询全部，否则作为 state 查询
     */
    fun order(tag: Any?, type: Int, current: Int?, callback: DialogCallback<LzyResponse<OrderDetails>>?) {
        // type doubles as the state filter. For example, type=3 sends state=3, while type=0 sends
        // no state and lists all orders.
        val params = HttpParams()
        if (type != 0) {
            params.put("state", type)
        }
        // Like goods, a null current throws before the request is sent.
        params.put("current", current!!)
        params.put("size", Constants.PERPAGE)
        OkGo.get<LzyResponse<OrderDetails>>("https://api.appserver.example/api/order")
                .tag(tag)
                .params(params)
                .execute(callback)
    }

    /**
     * 获取用户信息
     */
    @JvmStatic
    fun user_info(tag: Any?, callback: DialogCallback<LzyResponse<User>>?) {
        OkGo.get<LzyResponse<User>>("https://api.appserver.example/api/user")
                .tag(tag)
                .execute(callback)
    }

    /**
     * 修改用户
     */
    fun user_modify(tag: Any?, avatar: String?, nickname: String?, mobile: String?, sex: Int?, callback: DialogCallback<LzyResponse<Any>>?) {
        // Every field is sent even when null, so callers should pass the current values for fields
        // they are not changing.
        val map = HashMap<String, Any?>()
        map["avatar"] = avatar
        map["mobile"] = mobile
        map["nickname"] = nickname
        map["sex"] = sex
        val obj = JSONObject(map)
        OkGo.put<LzyResponse<Any>>("https://api.appserver.example/api/user")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }


    /**
     * 按经纬度获取商家集合
     */
    fun logistics_location(tag: Any?, latitude: Double, longitude: Double, callback: DialogCallback<LzyResponse<List<Store>>>?) {
        // Location lookup is not paged; it returns a plain list of Store for the given
        // coordinates.
        val params = HttpParams()
        params.put("latitude", latitude)
        params.put("longitude", longitude)
        OkGo.get<LzyResponse<List<Store>>>("https://api.appserver.example/api/logistics/location")
                .tag(tag)
                .params(params)
                .execute(callback)
    }

    fun logistics_order(tag: Any?, current: Int?, callback: DialogCallback<LzyResponse<Logistics>>?) {
        val params = HttpParams()
        // Paging follows the same rule as the other lists: a non-null current and a PERPAGE size.
        params.put("current", current!!)
        params.put("size", Constants.PERPAGE)
        OkGo.get<LzyResponse<Logistics>>("https://api.appserver.example/api/logistics/order")
                .tag(tag)
                .params(params)
                .execute(callback)
    }

    fun logistics_order_details(tag: Any?, id: String?, callback: DialogCallback<LzyResponse<Logistics>>?) {
        // The logistics order id is a String here and is concatenated into the path.
        OkGo.get<LzyResponse<Logistics>>("https://api.appserver.example/api/logistics/order/" + id)
                .tag(tag)
                .execute(callback)
    }

    /**
     * 下单（确认订单）
     */
    fun logistics_order_settle(tag: Any?, logisticsOrder: LogisticsOrderReq?, callback: DialogCallback<LzyResponse<LogisticsOrderReq>>?) {
        val map = HashMap<String, Any?>()
        // The !! on the first access throws NullPointerException if logisticsOrder is null, and
        // later accesses rely on the resulting smart cast.
        map["goodsInfo"] = logisticsOrder!!.goodsInfo
        map["payType"] = logisticsOrder.payType
        map["pickUpEndTime"] = logisticsOrder.pickUpEndTime
        map["pickUpStartTime"] = logisticsOrder.pickUpStartTime
        map["type"] = logisticsOrder.type
        // Each address object is serialized with Gson and parsed back as a generic Map. That way
        // JSONObject nests it as a JSON object built from the Gson field names, rather than
        // receiving an arbitrary object.
        val s = GsonUtil.toJson(logisticsOrder.receiverAddress)
        val s1 = GsonUtil.toJson(logisticsOrder.senderAddress)
        val map1 = GsonUtil.parse(s, Map::class.java)
        val map2 = GsonUtil.parse(s1, Map::class.java)
        map["receiverAddress"] = map1
        map["senderAddress"] = map2
        map["weight"] = logisticsOrder.weight
        // Unlike logistics_orde_create, settle writes both address keys and goodsInfo
        // unconditionally, even when their values are null or empty.
        val obj = JSONObject(map)

        OkGo.post<LzyResponse<LogisticsOrderReq>>("https://api.appserver.example/api/logistics/order/settle")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 取消物流订单
     */
    fun logistics_order_cancel(tag: Any?, logisticsNo: String?, callback: DialogCallback<LzyResponse<Any>>?) {
        // Cancellation is a PUT whose body carries only the logistics number.
        val map = HashMap<String, Any?>()
        map["logisticsNo"] = logisticsNo
        val obj = JSONObject(map)
        OkGo.put<LzyResponse<Any>>("https://api.appserver.example/api/logistics/order/cancel")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 预下单 微信支付
     */
    fun order_pay_wx(tag: Any?, logisticsNo: String?, callback: DialogCallback<LzyResponse<Map<String, String>>>?) {
        val map = HashMap<String, Any?>()
        // The argument named logisticsNo is sent under the key orderNo to the shop-order payment
        // endpoint. logistics_order_pay_wx below sends the same kind of value under logisticsNo to
        // the logistics endpoint.
        map["orderNo"] = logisticsNo
        val obj = JSONObject(map)

        OkGo.post<LzyResponse<Map<String, String>>>("https://api.appserver.example/api/order/pay/wx")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 预下单（确认订单）微信支付
     */
    fun logistics_order_pay_wx(tag: Any?, logisticsNo: String?, callback: DialogCallback<LzyResponse<Map<String, String>>>?) {
        val map = HashMap<String, Any?>()
        map["logisticsNo"] = logisticsNo
        val obj = JSONObject(map)

        OkGo.post<LzyResponse<Map<String, String>>>("https://api.appserver.example/api/logistics/order/pay/wx")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 下单（结算订单）
     */
    @JvmStatic
    fun logistics_orde_create(tag: Any?, logisticsOrder: LogisticsOrderReq, callback: DialogCallback<LzyResponse<Map<String, Any>>>?) {
        // Building the map field by field lets absent parts be left out. goodsInfo is skipped when
        // null or empty, and each address is skipped when null, while payType, times, type,
        // quantity, userMemo and weight are always present.
        val map = HashMap<String, Any?>()
        if (!TextUtils.isEmpty(logisticsOrder.goodsInfo))
            map["goodsInfo"] = logisticsOrder.goodsInfo
        map["payType"] = logisticsOrder.payType
        map["pickUpEndTime"] = logisticsOrder.pickUpEndTime
        map["pickUpStartTime"] = logisticsOrder.pickUpStartTime
        map["type"] = logisticsOrder.type
        map["quantity"] = logisticsOrder.quantity
        map["userMemo"] = logisticsOrder.userMemo
        if (logisticsOrder.senderAddress != null) {
            // The address uses the same Gson round trip as in logistics_order_settle, so it nests
            // as a JSON object.
            val s1 = GsonUtil.toJson(logisticsOrder.senderAddress)
            val map0 = GsonUtil.parse(s1, Map::class.java)
            map["senderAddress"] = map0
        }
        if (logisticsOrder.receiverAddress != null) {
            val s1 = GsonUtil.toJson(logisticsOrder.receiverAddress)
            val map0 = GsonUtil.parse(s1, Map::class.java)
            map["receiverAddress"] = map0
        }
        map["weight"] = logisticsOrder.weight
        map["quantity"] = logisticsOrder.quantity

        val obj = JSONObject(map)

        OkGo.post<LzyResponse<Map<String, Any>>>("https://api.appserver.example/api/logistics/order/create")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 获取首页数据
     */
    @JvmStatic
    fun homeGoodList(tag: Any?, callback: DialogCallback<LzyResponse<HomeGoodsList>>?) {
        // The home screen data takes no parameters and is not paged.
        OkGo.get<LzyResponse<HomeGoodsList>>("https://api.appserver.example/api/home")
                .tag(tag)
                .execute(callback)

    }
    /**
     * 获取商品列表，shopType 为 0 时改为获取首页数据
     */
    @JvmStatic
    fun getGoodsLike(tag: Any?, shopType: Int,current: Int,callback: DialogCallback<LzyResponse<HomeGoodsList>>?) {
        // shopType 0 falls back to the home endpoint and ignores current, so paging applies only
        // to non-zero types. For example, shopType=2 with current=3 requests page 3 of the like
        // list with size PERPAGE.
        if(shopType==0){
            OkGo.get<LzyResponse<HomeGoodsList>>("https://api.appserver.example/api/home")
                    .tag(tag)
                    .execute(callback)
        }else{
            OkGo.get<LzyResponse<HomeGoodsList>>("https://api.appserver.example/api/goods/like")
                    .tag(tag)
                    .params("shopType",shopType)
                    .params("current",current)
                    .params("size", Constants.PERPAGE)
                    .execute(callback)
        }



    }

    /**
     * 微信登录
     */
    @JvmStatic
    fun weixLogin(tag: Any?, code: String, callback: DialogCallback<LzyResponse<WeixToken>>?){
        // The body carries only the code passed in, and the server answers with a WeixToken.
        val map = HashMap<String, Any?>()
        map["code"] = code
        val obj = JSONObject(map)
        OkGo.post<LzyResponse<WeixToken>>("https://api.appserver.example/api/login/wx")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 提交开店申请
     */
    @JvmStatic
    fun applyShop(tag: Any?, name: String, idCardNo: String, mobile: String, idCardPicFront: String, idCardPicBack: String
                  ,callback: DialogCallback<LzyResponse<Any>>?){
        // Submitting an application is a POST to the same path that modifyApplyShop updates with
        // PUT and getApplyDetail reads with GET. The HTTP verb alone decides the action.
        val map = HashMap<String, Any?>()
        map["name"] = name
        map["idCardNo"] = idCardNo
        map["mobile"] = mobile
        map["idCardPicFront"] = idCardPicFront
        map["idCardPicBack"] = idCardPicBack
        val obj = JSONObject(map)
        OkGo.post<LzyResponse<Any>>("https://api.appserver.example/api/shop/apply")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 修改开店申请
     */
    @JvmStatic
    fun modifyApplyShop(tag: Any?, name: String, idCardNo: String, mobile: String, idCardPicFront: String, idCardPicBack: String
                ,callback: DialogCallback<LzyResponse<Any>>?){
        // The body has the same five fields as applyShop; the whole application is resent, not
        // just the changed fields.
        val map = HashMap<String, Any?>()
        map["name"] = name
        map["idCardNo"] = idCardNo
        map["mobile"] = mobile
        map["idCardPicFront"] = idCardPicFront
        map["idCardPicBack"] = idCardPicBack
        val obj = JSONObject(map)
        OkGo.put<LzyResponse<Any>>("https://api.appserver.example/api/shop/apply")
                .tag(tag)
                .upJson(obj)
                .execute(callback)
    }

    /**
     * 获取开店信息
     */
    @JvmStatic
    fun getApplyDetail(tag: Any?, callback: DialogCallback<LzyResponse<ShopApplyDetail>>?){
        // The read takes no parameters, so the server decides which application to return for the
        // current session.
        OkGo.get<LzyResponse<ShopApplyDetail>>("https://api.appserver.example/api/shop/apply")
                .tag(tag)
                .execute(callback)
    }

    /**
     * 检查版本
     */
    @JvmStatic
    fun updateVersion(tag: Any?,callback: DialogCallback<LzyResponse<Version>>){
        // The version check sends no parameters, and its callback parameter is non-null, unlike
        // most other methods here.
        OkGo.get<LzyResponse<Version>>("https://api.appserver.example/api/launch/2")
                .tag(tag)
                .execute(callback)
    }
}
