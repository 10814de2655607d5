/*
 * Builds, but does not show, a full-screen AlertDialog with an indeterminate spinner beside a line
 * of black text. init() puts both views in a centred horizontal LinearLayout and passes it to a
 * builder with a full-screen no-title theme. It then widens the dialog window to match its parent,
 * and the caller must call show() and dismiss().
 */
package com.syrolix.bivy.helper.progress

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class FullScreenProgressDialog(val context: Context, val text: String) {

    fun init(): AlertDialog {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.setPadding(20, 20, 20, 20)
        layout.gravity = Gravity.CENTER
        var layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)
        layoutParam.gravity = Gravity.CENTER
        layout.layoutParams = layoutParam

        val progress = ProgressBar(context)
        progress.isIndeterminate = true
        progress.setPadding(0, 0, 20, 0)
        progress.layoutParams = layoutParam
        // A fresh params object is made for the text view, so the spinner keeps the first one.
        layoutParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)
        layoutParam.gravity = Gravity.CENTER

        val tvText = TextView(context)
        tvText.text = text
        tvText.setTextColor(Color.BLACK)
        tvText.textSize = 20f
        tvText.layoutParams = layoutParam

        layout.addView(progress)
        layout.addView(tvText)

        val dialogBuilder = AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // This flag is overridden to false below whenever the dialog has a window.
        dialogBuilder.setCancelable(true)
        dialogBuilder.setView(layout)
        val dialog = dialogBuilder.create()

        if (dialog.window != null) {
            val layoutParams = WindowManager.LayoutParams()
            // Copying the current attributes keeps the theme's other window settings, so only
            // width and height change.
            layoutParams.copyFrom(dialog.window?.attributes)
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            dialog.window?.attributes = layoutParams
            dialog.setCancelable(false)
        }

        return dialog
    }
}
