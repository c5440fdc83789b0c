package app.base.common

import com.alrarex.cosmetology.R

/** The view ids of activity_examresult and row_examresult that ExamScoreActivity reads. */
object ViewIds {
    const val tvDate = R.id.tvDate
    const val tvTimeTaken = R.id.tvTimeTaken
    const val linearList = R.id.linearList
    const val imbtnBack = R.id.imbtnBack
    const val tv_retake = R.id.tv_retake
    const val examprogress = R.id.examprogress
    const val tvTotal = R.id.tvTotal
    const val tvCorrect = R.id.tvCorrect
    const val tvExamScore = R.id.tvExamScore
    const val tvProgressValue = R.id.tvProgressValue
    const val tvCategory = R.id.tvCategory
    const val line = R.id.line
    const val tvResult = R.id.tvResult
    const val tvStatus = R.id.tvStatus
}
