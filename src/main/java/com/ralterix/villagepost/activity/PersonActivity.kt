/*
 * Lets the user view and edit their profile: nickname, mobile, sex code and avatar. On start the
 * current values are fetched with ApiService.user_info and filled into the form. Choosing a photo
 * option calls CustomHelper.TakePhoto, and the image comes back through takeSuccess. That method
 * uploads the image and stores the returned URL in imgsrc. Tapping tv_sub_title sends imgsrc, the
 * two text fields and sex to ApiService.user_modify, then closes the screen on success. imgsrc
 * only changes after a successful upload, so whatever it holds at submit time is sent.
 */
package com.ralterix.villagepost.activity

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.ralterix.villagepost.R
import com.ralterix.villagepost.api.ApiService
import com.ralterix.villagepost.callback.DialogCallback
import com.ralterix.villagepost.callback.LzyResponse
import com.ralterix.villagepost.entity.FileResult
import com.ralterix.villagepost.entity.User
import com.ralterix.villagepost.util.GlideUtil
import com.ralterix.villagepost.widget.PhotoPopup
import com.ralterix.villagepost.widget.SexPopup
import com.ada.common.util.CustomHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.Response
import java.io.File
import kotlinx.android.synthetic.main.activity_person.*
import org.devio.takephoto.app.TakePhotoActivity
import org.devio.takephoto.model.TResult

class PersonActivity : TakePhotoActivity() {

    /**
     * Both popups are kept in fields so their option callbacks can dismiss them after acting.
     */
    var selectPic: BasePopupView? = null
    var sexPop: BasePopupView? = null
    var imgsrc = ""
    /**
     * Sex code shown by setSex: 0 is "未知", 1 is "男", and any other value is "女".
     */
    var sex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person)
        common_toolbar.setNavigationOnClickListener {
            finish()
        }
        ApiService.user_info(this, object : DialogCallback<LzyResponse<User>>() {

            override fun onSuccess(response: Response<LzyResponse<User>>?) {
                GlideUtil.loadCircleImg(iv_image, response!!.body().data.avatar)
                et_name.setText(response.body().data.nickname)
                et_phone.setText(response.body().data.mobile)
                // The server's code is stored before setSex runs, so the label reflects the loaded
                // value and a later submit resends it unless changed.
                sex = response.body().data.sex
                setSex()
            }
        })
        layout_photo.setOnClickListener {
            // A new popup is built on every tap and replaces the previous reference in selectPic.
            selectPic = XPopup.Builder(this@PersonActivity)
                .autoOpenSoftInput(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                    }
                })
                .asCustom(PhotoPopup(this@PersonActivity, object : PhotoPopup.Onclick {
                    override fun first() {
                        // The first option passes 0 and the second passes 1 to
                        // CustomHelper.TakePhoto. Either way the result arrives later in
                        // takeSuccess.
                        CustomHelper.TakePhoto(takePhoto, 0, false)
                        selectPic?.dismiss()
                    }

                    override fun second() {
                        CustomHelper.TakePhoto(takePhoto, 1, false)
                        selectPic?.dismiss()
                    }

                }))
            selectPic?.show()
        }

        layout_sex.setOnClickListener {
            sexPop = XPopup.Builder(this@PersonActivity)
                .autoOpenSoftInput(true)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                    }
                })
                .asCustom(SexPopup(this@PersonActivity, object : SexPopup.Onclick {
                    override fun first() {
                        // The first option sets code 1 and the second sets 2; the label is
                        // refreshed before the popup is dismissed.
                        sex = 1
                        setSex()
                        sexPop?.dismiss()
                    }

                    override fun second() {
                        sex = 2
                        setSex()
                        sexPop?.dismiss()
                    }

                }))
            sexPop?.show()
        }

        tv_sub_title.setOnClickListener {
            val name = et_name.text.toString()
            val phone = et_phone.text.toString()
            // Sends the current state as it is. If no upload succeeded this session, imgsrc still
            // holds its initial value.
            ApiService.user_modify(this, imgsrc, name, phone, sex, object : DialogCallback<LzyResponse<Any>>() {
                override fun onSuccess(response: Response<LzyResponse<Any>>) {
                    ToastUtils.showShort(getString(R.string.success))
                    finish()
                }
            })
        }
    }

    public fun setSex() {
        if (sex == 0) {
            tv_sex.text = "未知"
        } else if (sex == 1) {
            tv_sex.text = "男"
        } else {
            tv_sex.text = "女"
        }
    }

    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        // The compressed image file from the result is what gets uploaded, not the original.
        ApiService.uploader(this, File(result!!.image.compressPath),
            object : DialogCallback<LzyResponse<FileResult>>() {
                override fun onSuccess(response: Response<LzyResponse<FileResult>>?) {
                    // If the body or data is null, nothing changes: imgsrc and the shown avatar
                    // keep their previous values.
                    response?.body()?.data?.let {
                        imgsrc = it.url
                        GlideUtil.loadCircleImg(iv_image, imgsrc)
                    }
                }
            })
    }
}
