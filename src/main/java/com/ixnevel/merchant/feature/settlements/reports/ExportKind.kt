/*
 * Names the three export choices a Reports Export event can request.
 */
package com.ixnevel.merchant.feature.settlements.reports

enum class ExportKind { Transactions, Statement, EmailStatement }
