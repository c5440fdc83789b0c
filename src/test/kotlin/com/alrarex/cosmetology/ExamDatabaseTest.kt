/*
 * Checks the question bank and report storage through db() alone, with no screen involved. Each
 * test expects a fresh bank of 16 questions with four per category (ids 1 to 4 in category 1, 5 to
 * 8 in category 2) and no saved reports. The answer() helper writes an answered state straight
 * into the bank so that later reads can be compared with it.
 */
package com.alrarex.cosmetology

import app.exam.core.model.ExamReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamDatabaseTest {

    /**
     * Status 1 stores the question's correct text as the choice, and any other status stores the
     * text wrong; updateAnswer then saves the row.
     */
    private fun answer(id: Int, status: Int) {
        val question = db().getAnswer(id)
        question.strSelectedAnswer = if (status == 1) question.correctAnswerText() else "wrong"
        question.status = status
        db().updateAnswer(question)
    }

    @Test
    fun newExamQuestionsComeUnansweredFromTheChosenCategory() {
        answer(5, 1)
        val ordered = db().getOrderedQuestions(3, 2)
        assertEquals(listOf(5, 6, 7), ordered.map { it.id })
        assertEquals(listOf(2, 2, 2), ordered.map { it.category() })
        // Question 5 was stored as right, yet the exam copy has status -1 and no choice, while the
        // bank still holds status 1.
        assertEquals(listOf(-1, -1, -1), ordered.map { it.status() })
        assertEquals("", ordered[0].strSelectedAnswer)
        assertEquals(1, db().getAnswer(5).status)

        // Category 0 draws from every category, and the count caps the size: 16 gives the whole
        // bank and 10 gives ten.
        val all = db().getShuffledQuestions(16, 0)
        assertEquals((1..16).toSet(), all.map { it.id }.toSet())
        assertEquals(10, db().getShuffledQuestions(10, 0).size)
        val question = all.first()
        assertTrue(question.correctAnswerText() in listOf(question.displayAnswer1,
            question.displayAnswer2, question.displayAnswer3, question.displayAnswer4))
    }

    @Test
    fun savedReportReadsBackWithItsAnswers() {
        val right = db().getAnswer(1).correctAnswerText()
        db().saveReport(ExamReport().apply {
            date = "Dec 15, 2026 10:00:00 AM"
            elapsedTime = "01:05"
            // Items are joined by ^, and each is written as id, A, status, @, then the chosen
            // text.
            category1Items = "1A1@$right^2A0@Conditioner"
            category1Count = 1
            category2Items = "5A0@Medulla"
            allcategoryitems = "$category1Items^$category2Items"
            attemptedCount = 3
            correctCount = 1
        })
        val report = db().allReports.single()
        assertEquals("Dec 15, 2026 10:00:00 AM", report.date)
        assertEquals("01:05", report.elapsedTime)
        assertEquals(3, report.attemptedCount)
        assertEquals(1, report.correctCount)

        val answers = db().getReportAnswers(report.allcategoryitems)
        assertEquals(listOf(1, 2, 5), answers.map { it.id })
        assertEquals(listOf(1, 0, 0), answers.map { it.status })
        assertEquals(listOf(right, "Conditioner", "Medulla"), answers.map { it.strSelectedAnswer })
        assertEquals(listOf(1, 1, 2), answers.map { it.categoryId })
        assertEquals(0, db().getReportAnswers(null).size)

        // Correct 1 matches category1Count, and attempted 2 matches the two entries in
        // category1Items; Category3 had no items, so it has no report.
        val subject = db().getSubjectReports("Category1", "Cat1CorrAns").single()
        assertEquals(1, subject.correctCount)
        assertEquals(2, subject.attemptedCount)
        assertEquals("Dec 15, 2026 10:00:00 AM", subject.date)
        assertEquals(0, db().getSubjectReports("Category3", "Cat3CorrAns").size)
    }

    @Test
    fun historyCountsEachCategorysStoredResults() {
        answer(1, 1)
        answer(2, 1)
        answer(3, 0)
        answer(5, 0)
        val history = db().allExamHistory.associateBy { it.categoryId }
        assertEquals(4, history.size)
        val infection = history.getValue(1)
        assertEquals("Infection Control", infection.strCategory)
        // Percent is correct * 100 / attempted, truncated, so 2 * 100 / 3 gives 66; remaining is
        // the category's 4 questions less the 3 attempted.
        assertEquals(listOf(2, 3, 1, 66), listOf(infection.correct, infection.attempted, infection.remaining, infection.percent))
        val hair = history.getValue(2)
        assertEquals(listOf(0, 1, 3, 0), listOf(hair.correct, hair.attempted, hair.remaining, hair.percent))
        val skin = history.getValue(3)
        // With nothing attempted the percent is 0.
        assertEquals(listOf(0, 0, 4, 0), listOf(skin.correct, skin.attempted, skin.remaining, skin.percent))
        assertEquals("Nail Care", db().getCategoryName(4))
    }
}
