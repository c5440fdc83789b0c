/*
 * Handles the leave-the-exam dialog: the listener built with code 0 submits, the one with code 1
 * stops the timer and closes the screen, and the cancel object only dismisses the dialog.
 */
package com.alrarex.cosmetology.Practice

import android.content.DialogInterface

/** The leave-the-exam dialog: 0 submits, 1 quits without saving. */
class ExamDialogListener(val code: Int, val activity: ExamActivity) : DialogInterface.OnClickListener {

    /**
     * which, the pressed button, is ignored; the code given at construction decides what happens.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (code) {
            0 -> ExamActivity.submitExamFor(activity)
            1 -> {
                // Quitting saves no report, as the test's count of zero reports after the negative
                // button shows.
                ExamActivity.stopTimerFor(activity)
                activity.finish()
            }
        }
    }
}

/** Closes the dialog and goes on with the exam. */
object ExamDialogCancelListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
