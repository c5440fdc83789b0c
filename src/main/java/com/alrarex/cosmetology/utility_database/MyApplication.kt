/*
 * Creates one ExamDatabase per process at start and shares it through the companion. The file
 * opens, and the bank loads, only on first use.
 */
package com.alrarex.cosmetology.utility_database

import android.app.Application

/** Opens the question bank when the app starts; every screen reads it through getDatabase(). */
class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        database = ExamDatabase(this)
    }

    companion object {
        private var database: ExamDatabase? = null

        fun getDatabase(): ExamDatabase? = database
    }
}
