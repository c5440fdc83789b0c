/*
 * Carries one saved exam between the report table and the screens. ExamDatabase.saveReport writes
 * every field to its column, while readReports fills only date, elapsedTime, allcategoryitems,
 * correctCount and attemptedCount. The twenty-five numbered pairs map by number onto the table's
 * CategoryN and CatNCorrAns columns, so only category ids 1 to 25 have a place here.
 * getReportAnswers turns an items string back into questions that carry the saved status and
 * answer.
 */
package app.exam.core.model

/**
 * One saved exam. categoryNItems lists the attempted questions of category N as
 * "id" + "A" + status + "@" + chosen answer, joined by "^"; categoryNCount is its number of
 * right answers. allcategoryitems joins every category's items the same way.
 */
class ExamReport {
    /**
     * Stored and shown as text; the shown code never parses it.
     */
    var date: String? = null
    var elapsedTime: String? = null
    /**
     * attemptedCount and correctCount give the percent on the past exams list: 7 right of 10 shows
     * 70.
     */
    var attemptedCount = 0
    var correctCount = 0
    /**
     * When the report is read through getSubjectReports, this holds only that subject's items
     * instead of every category's.
     */
    var allcategoryitems: String? = null
    var category1Items: String? = null
    var category2Items: String? = null
    var category3Items: String? = null
    var category4Items: String? = null
    var category5Items: String? = null
    var category6Items: String? = null
    var category7Items: String? = null
    var category8Items: String? = null
    var category9Items: String? = null
    var category10Items: String? = null
    var category11Items: String? = null
    var category12Items: String? = null
    var category13Items: String? = null
    var category14Items: String? = null
    var category15Items: String? = null
    var category16Items: String? = null
    var category17Items: String? = null
    var category18Items: String? = null
    var category19Items: String? = null
    var category20Items: String? = null
    var category21Items: String? = null
    var category22Items: String? = null
    var category23Items: String? = null
    var category24Items: String? = null
    var category25Items: String? = null
    /**
     * The counts are filled only when a report is saved; readReports leaves every numbered count
     * at 0.
     */
    var category1Count = 0
    var category2Count = 0
    var category3Count = 0
    var category4Count = 0
    var category5Count = 0
    var category6Count = 0
    var category7Count = 0
    var category8Count = 0
    var category9Count = 0
    var category10Count = 0
    var category11Count = 0
    var category12Count = 0
    var category13Count = 0
    var category14Count = 0
    var category15Count = 0
    var category16Count = 0
    var category17Count = 0
    var category18Count = 0
    var category19Count = 0
    var category20Count = 0
    var category21Count = 0
    var category22Count = 0
    var category23Count = 0
    var category24Count = 0
    var category25Count = 0
}
