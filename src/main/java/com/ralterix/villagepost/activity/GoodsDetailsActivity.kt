/*
 * Loads one product by id, fills in its name, category, price, picture list and a one-image
 * banner, and turns each of its SKU rows into a library Sku for the selection dialog. All
 * selection goes through a single ProductSkuDialog, built on first use. Its callback adds up the
 * quantity for the chosen SKU, updates the totals, writes the addition to the local cart through
 * DbManager and posts CatRefreshEvent. Settling needs a login and a chosen SKU, and then opens
 * OrderDetailsActivity. With no SKU chosen, settling opens the dialog in buy-now mode, and its
 * callback clicks settle again. Banner playback follows onStart, onStop and onDestroy.
 */
package com.ralterix.villagepost.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.Gson
import com.ralterix.villagepost.R
import com.ralterix.villagepost.adapter.GoodsImageAdapter
import com.ralterix.villagepost.adapter.ImageAdapter
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.base.BaseActivity
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.constant.Constants
import com.ralterix.villagepost.dao.manager.DbManager
import com.ralterix.villagepost.entity.BannerEntity
import com.ralterix.villagepost.entity.Goods
import com.ralterix.villagepost.entity.event.CatRefreshEvent
import com.ralterix.villagepost.widget.ProductSkuDialog
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.model.Response
import com.wuhenzhizao.sku.bean.Sku
import com.wuhenzhizao.sku.bean.SkuAttribute
import com.wuhenzhizao.titlebar.utils.AppUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_goods_details.*

import org.greenrobot.eventbus.EventBus

class GoodsDetailsActivity :BaseActivity(),LifecycleOwner{

    companion object{
        /**
         * Puts goodsId in the intent, where init reads it back under the same key. A null context
         * throws here.
         */
        fun self(context: Context?,goodsId:Int){
            val intent = Intent(context, GoodsDetailsActivity::class.java)
            intent.putExtra(Constants.GOODS_ID,goodsId)
            context!!.startActivity(intent)
        }
    }

    /**
     * Becomes 0 when the extra is missing, and that 0 is still sent to the detail request.
     */
    private var goodsId = 0
    /**
     * Set only in the request's onSuccess, so reading it before the response arrives throws.
     */
    private lateinit var goods: Goods
    private var productSkuDialog: ProductSkuDialog? = null
    /**
     * The running quantity for selectSku across dialog additions. It starts over when a different
     * SKU is picked.
     */
    private var selectQuantity = 0
    private var selectSku:Sku? = null
    /**
     * True when the latest dialog was opened from settle, so the callback goes straight on to
     * ordering.
     */
    private var buySoon = false

    /**
     * The banner adapter's backing list. It is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private val bannerEntities: MutableList<BannerEntity> = ArrayList()
    private val goodsImageAdapter by lazy { GoodsImageAdapter() }
    private val imageAdapter by lazy { ImageAdapter(bannerEntities) }

    override fun init(savedInstanceState: Bundle?, container: View?) {
        setMainTitle("详情")

        goodsId = intent.getIntExtra(Constants.GOODS_ID,0)

        recycler_view.adapter = goodsImageAdapter

        findViewById<Banner<BannerEntity, ImageAdapter>>(R.id.banner).setAdapter(imageAdapter)
        banner.addBannerLifecycleObserver(this) //添加生命周期观察者
        banner.indicator = CircleIndicator(mContext)

        tv_cart.setOnClickListener {
            // Clicks are ignored until the product has loaded, because the dialog is given goods
            // in setData.
            if (::goods.isInitialized){
                showSkuDialog(false)
            }
        }
        tv_settle.setOnClickListener {
            if (isLogin(true)){
                // Sends a one-element JSON array holding a map with quantity and skuId, for
                // example quantity 2 and skuId "7", together with the product's shopId.
                if (selectSku != null){
                    val arrayList: ArrayList<Any> = ArrayList<Any>()
                    val hashMap: HashMap<String, Any> = HashMap<String, Any>()
                    hashMap["quantity"] = selectQuantity
                    hashMap["skuId"] = selectSku!!.id
                    arrayList.add(hashMap)
                    OrderDetailsActivity.self(this,goods.shopId,Gson().toJson(arrayList))
                }else{
                    showSkuDialog(true)
                }
            }
        }

        ApiService.goods_id(this,goodsId,object : DialogCallback<LzyResponse<Goods>>(){
            override fun onSuccess(response: Response<LzyResponse<Goods>>?) {
                goods = response!!.body().data
                goods?.run {
                    tv_name.text = name
                    tv_addr.text = catName
                    tv_price.text = getString(R.string.price_format,price)

                    if (!ObjectUtils.isEmpty(goodsPicList)){
                        goodsImageAdapter.setNewData(goodsPicList)
                    }

                    // Only majorPic goes into the banner, so it shows one image. Each successful
                    // response appends another entry.
                    bannerEntities.add(BannerEntity(majorPic))
                    imageAdapter.notifyDataSetChanged()
                    if (!ObjectUtils.isEmpty(goodsSkuList)){
                        val skuList: MutableList<Sku> = ArrayList()
                        // Origin and selling price both come from goodsSku.price, and a null price
                        // throws. Each Sku gets two attributes, colour and size, with the keys
                        // written as the dialog displays them.
                        for (goodsSku in goodsSkuList)
                        {
                            skuList.add(Sku().apply {
                                id = goodsSku.id.toString()
                                stockQuantity = goodsSku.stock
                                originPrice = goodsSku.price!!
                                sellingPrice = goodsSku.price!!
                                attributes = ArrayList<SkuAttribute>().apply{
                                    add(SkuAttribute().apply {
                                        key = "颜色"
                                        value = goodsSku.color
                                    })
                                    add(SkuAttribute().apply {
                                        key = "尺码"
                                        value = goodsSku.size
                                    })
                                }
                            })
                        }
                        // Replaces the product's skuList with the converted list, which the dialog
                        // reads when it is first built.
                        goods.skuList = skuList
                    }
                }
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppUtils.transparencyBar(window)
        // The bar is made transparent first and then coloured white, with light mode so the status
        // icons stay readable.
        StatusBarUtil.setColor(this,resources.getColor(R.color.colorWhite),0)
        StatusBarUtil.setLightMode(this)
    }

    private fun showSkuDialog(buySoon: Boolean) {
        if (isLogin(true)){
            // The dialog and its callback are built once; the callback reads this call's buySoon
            // from the field.
            this.buySoon = buySoon
            if (productSkuDialog == null){
                productSkuDialog = ProductSkuDialog()
                productSkuDialog!!.setData(goods,object: ProductSkuDialog.Callback{
                    override fun onAdded(sku: Sku?, quantity: Int) {
                        // Same id: adding 2 and then 3 gives 5. A different SKU, or the first
                        // pick, resets the count to the new quantity.
                        if (selectSku != null && selectSku?.id.equals(sku?.id))
                        {
                            selectQuantity += quantity
                        }else{
                            selectQuantity = quantity
                        }
                        selectSku = sku
                        // The total is the accumulated quantity times the SKU's selling price, so
                        // 5 at 12 shows 60.
                        tv_total_price.text = getString(R.string.price_format,selectQuantity * sku!!.sellingPrice)
                        tv_buy_num.text = getString(R.string.buy_num_format,selectQuantity)
                        // Runs the settle handler, which now finds selectSku set and opens the
                        // order. The cart write and the event below still run afterwards.
                        if (this@GoodsDetailsActivity.buySoon){
                            tv_settle.performClick()
                        }
                        // Only this addition is written; addCat adds it to what the cart holds.
                        DbManager.getInstance().addCat(goods,quantity,selectSku)
                        EventBus.getDefault().post(CatRefreshEvent())
                    }

                })
            }
            // Shows the same dialog instance again on each later call.
            productSkuDialog!!.show(this.supportFragmentManager,"ProductSkuDialog")
        }
    }

    override fun onStart() {
        super.onStart()
        // Starts playback on each onStart; onStop pauses it and onDestroy releases the banner.
        banner.start()
    }

    override fun onStop() {
        super.onStop()
        banner.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        banner.destroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_details
}
