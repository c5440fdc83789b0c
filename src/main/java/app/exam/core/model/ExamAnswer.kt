/*
 * Holds one bank question with the state of its latest answer, as ExamDatabase reads it from a
 * question row and writes it back. copyFrom copies all fifteen fields from another instance, one
 * by one.
 */
package app.exam.core.model

/**
 * One question of the bank with this exam's answer to it. The display answers hold the four
 * answers in the order they are shown: the bank's order until the first showing shuffles and
 * saves them.
 */
class ExamAnswer {
    var id = 0
    var categoryId = 0
    var strQuestion = ""
    var strCorrectAnswer = ""
    var strExplanation = ""
    var displayAnswer1 = ""
    var displayAnswer2 = ""
    var displayAnswer3 = ""
    var displayAnswer4 = ""
    /** 0 until the answers are shuffled once, 2 after. */
    var shuffleState = 0
    /**
     * 1 when the question is flagged and 0 when not, the value ExamButtonListener's toggle writes
     * here and to the flag column.
     */
    var flagged = 0
    /**
     * The text of the chosen display answer. It is empty until an answer is chosen in this exam,
     * and ExamButtonListener counts progress only while it is empty.
     */
    var strSelectedAnswer = ""
    /** 1 right, 0 wrong, -1 not answered. */
    var status = -1
    var strTimeSpent = ""
    /**
     * Goes up by one on every choice, so changing an answer counts as another attempt.
     */
    var attempts = 0

    fun status() = status
    fun category() = categoryId
    fun questionText() = strQuestion
    fun correctAnswerText() = strCorrectAnswer

    /**
     * The target ends equal to other in every field, answer state included. No object is shared,
     * because every field is an Int or an immutable String.
     */
    fun copyFrom(other: ExamAnswer) {
        id = other.id
        categoryId = other.categoryId
        strQuestion = other.strQuestion
        strCorrectAnswer = other.strCorrectAnswer
        strExplanation = other.strExplanation
        displayAnswer1 = other.displayAnswer1
        displayAnswer2 = other.displayAnswer2
        displayAnswer3 = other.displayAnswer3
        displayAnswer4 = other.displayAnswer4
        shuffleState = other.shuffleState
        flagged = other.flagged
        strSelectedAnswer = other.strSelectedAnswer
        status = other.status
        strTimeSpent = other.strTimeSpent
        attempts = other.attempts
    }
}
