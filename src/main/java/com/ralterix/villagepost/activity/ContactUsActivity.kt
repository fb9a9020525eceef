/*
 * Shows a static contact page, setting only its title over the layout.
 */
package com.ralterix.villagepost.activity

import android.os.Bundle
import android.view.View
import com.ralterix.villagepost.R
import com.ralterix.villagepost.base.BaseActivity

class ContactUsActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?, container: View) {
        setMainTitle("联系我们")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_us
    }
}
