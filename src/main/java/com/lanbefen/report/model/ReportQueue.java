/*
 * Declares an empty class in the report model package.
 */
package com.lanbefen.report.model;

public class ReportQueue {
}
