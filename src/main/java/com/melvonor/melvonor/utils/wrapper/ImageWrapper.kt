package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

class ImageWrapper() {

    fun getLogo(activity: Context?,logo: AppCompatImageView?) {
    }
}
