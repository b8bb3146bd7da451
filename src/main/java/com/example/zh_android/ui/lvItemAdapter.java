package com.example.zh_android.ui;

/**
 * Only the type of an ItemEditeProgram field that is never set; ItemEditeProgram.MyAdapter does
 * the list's work.
 */
class lvItemAdapter {
}
