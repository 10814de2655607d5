/*
 * Builds an AlertDialog whose content is a custom inflated layout holding an optional message and
 * up to two buttons. The Builder creates both the dialog and its view when it is constructed. Each
 * setter changes that view or dialog straight away and returns the builder for chaining. build()
 * only hands back the instance that is already configured, so setters may be called in any order,
 * and the caller still has to show the dialog.
 */
package com.syrolix.bivy.fragment.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrolix.bivy.R

/**
 * The constructor is private, so instances come only from Builder, which attaches the custom view
 * before any setter runs.
 */
internal class BivyDialog private constructor(context: Context) :
    AlertDialog(context) {

    class Builder(private val context: Context) {

        private val dialogView: View = LayoutInflater.from(context).inflate(
            R.layout.layout_dialog,
            null
        )
        /**
         * The dialog is created up front so setters can configure it directly, and each builder
         * owns exactly one dialog.
         */
        private val bivyDialog = BivyDialog(context)

        init {
            bivyDialog.setView(dialogView)
            // A transparent window background leaves only the inflated layout visible instead of
            // the default dialog frame.
            bivyDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        fun setCancelable(isCancelable: Boolean): Builder {
            bivyDialog.setCancelable(isCancelable)
            return this
        }

        fun setCancelableOnOutsideClick(cancel: Boolean): Builder {
            bivyDialog.setCanceledOnTouchOutside(cancel)
            return this
        }

        fun setMessageResId(@StringRes messageResId: Int): Builder {
            dialogView.findViewById<TextView>(R.id.dialog_message).apply {
                setText(messageResId)
                visibility = View.VISIBLE
            }
            return this
        }

        fun setNegativeButton(
            @StringRes negativeButtonResId: Int,
            negativeButtonClickListener: DialogInterface.OnClickListener
        ): Builder {
            dialogView.findViewById<Button>(R.id.dialog_negative_button).apply {
                setText(negativeButtonResId)
                visibility = View.VISIBLE
                // The listener receives the dialog and the standard negative-button constant, as a
                // stock AlertDialog button would, but nothing here dismisses the dialog, so the
                // listener must do that itself.
                setOnClickListener {
                    negativeButtonClickListener.onClick(bivyDialog, DialogInterface.BUTTON_NEGATIVE)
                }
            }
            return this
        }

        fun setNegativeButtonColors(
            @DrawableRes backgroundButtonDrawableId: Int,
            @ColorRes textButtonColorResId: Int
        ): Builder {
            // This acts on the same button as setNegativeButton, so it can be called before or
            // after it.
            dialogView.findViewById<Button>(R.id.dialog_negative_button).apply {
                background = context.resources.getDrawable(backgroundButtonDrawableId)
                setTextColor(context.resources.getColor(textButtonColorResId))
            }
            return this
        }

        fun setPositiveButton(
            @StringRes positiveButtonResId: Int,
            positiveButtonClickListener: DialogInterface.OnClickListener
        ): Builder {
            dialogView.findViewById<Button>(R.id.dialog_positive_button).apply {
                setText(positiveButtonResId)
                visibility = View.VISIBLE
                setOnClickListener {
                    positiveButtonClickListener.onClick(bivyDialog, DialogInterface.BUTTON_POSITIVE)
                }
            }
            return this
        }

        fun setPositiveButtonColors(
            @DrawableRes backgroundButtonDrawableId: Int,
            @ColorRes textButtonColorResId: Int
        ): Builder {
            dialogView.findViewById<Button>(R.id.dialog_positive_button).apply {
                background = context.resources.getDrawable(backgroundButtonDrawableId)
                setTextColor(context.resources.getColor(textButtonColorResId))
            }
            return this
        }

        /**
         * Returns the shared instance without showing it, so calling build twice gives the same
         * dialog.
         */
        fun build(): BivyDialog {
            return bivyDialog
        }
    }
}
