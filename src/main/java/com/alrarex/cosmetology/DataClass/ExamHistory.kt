package com.alrarex.cosmetology.DataClass

/** One subject's results over every exam taken: percent is correct of attempted, 0 when none. */
class ExamHistory(
    var categoryId: Int,
    var strCategory: String,
    var correct: Int,
    var attempted: Int,
    var remaining: Int,
    var percent: Int
)
