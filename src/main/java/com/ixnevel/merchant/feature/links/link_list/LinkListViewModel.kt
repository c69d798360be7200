/*
 * Loads the first page of payment links into a LinksBoard and appends later pages by cursor,
 * publishing everything through one StateFlow. load() fills the state from the first page, and the
 * Retry event calls it again. more() works only once a Ready board exists: it uses that board's
 * nextCursor and loadingMore flag to fetch one further page at a time. onEvent routes user actions
 * to these two methods or to navigation. Both methods write the same _s flow; a next page is
 * applied only while the board it extends is still the one shown.
 */
package com.ixnevel.merchant.feature.links.link_list

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentLinksStatus
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * شاشة قائمة روابط الدفع: تحمّل الصفحة الأولى وتُلحق الصفحات التالية بالمؤشّر.
 */
class LinkListViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {

    private val _s = MutableStateFlow(LinkListUi())
    val state: StateFlow<LinkListUi> = _s.asStateFlow()

    override fun load() {
        // Shows the spinner only when no board is on screen yet, so a retry over a Ready board
        // keeps the old items visible until the new result arrives.
        if (_s.value.loaded !is Loadable.Ready) _s.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            val result = graph.container.paymentLinks.listPaymentLinks()
            // الصفحة الأولى → toLoadable، ثم تُبنى اللوحة من الصفحة الجاهزة.
            val loaded = when (val l = result.toLoadable(ScreenId.LINK_LIST)) {
                Loadable.Loading -> Loadable.Loading
                is Loadable.Ready -> Loadable.Ready(
                    LinksBoard(
                        items = l.value.items,
                        summary = l.value.summary,
                        nextCursor = l.value.nextCursor,
                        now = graph.now(),
                    ),
                )
                // فشل: يُمرَّر للواجهة كما هو.
                is Loadable.Failed -> l
            }
            _s.update { it.copy(loaded = loaded) }
        }
    }

    private fun more() {
        // Returns without a request when there is no Ready board, no next cursor (the last page
        // was reached), or a page already in flight. Because of these checks, repeated More events
        // send at most one request at a time.
        val board = (_s.value.loaded as? Loadable.Ready)?.value ?: return
        val cursor = board.nextCursor ?: return // لا صفحة تالية
        if (board.loadingMore) return

        // يُظهر التحميل داخل الـReady (البنود المعروضة تبقى).
        val shown = board.copy(loadingMore = true)
        _s.update { it.copy(loaded = Loadable.Ready(shown)) }

        viewModelScope.launch {
            val result = graph.container.paymentLinks.listPaymentLinks(cursor)
            val next = if (result is ApiResult.Ok) {
                // Example: if the shown ids are {a, b} and the next page holds {b, c}, only c is
                // appended, so overlapping pages never add duplicate rows.
                val known = board.items.map { it.paymentLinkId }.toSet()
                val fresh = result.value.items.filter { it.paymentLinkId !in known } // يُسقط البنود المعروضة سلفاً
                board.copy(
                    items = board.items + fresh,
                    summary = result.value.summary,
                    nextCursor = result.value.nextCursor,
                    loadingMore = false,
                )
            } else {
                // فشل الصفحة التالية لا يُفقِد المعروض.
                board.copy(loadingMore = false)
            }
            _s.update { if ((it.loaded as? Loadable.Ready)?.value !== shown) it else it.copy(loaded = Loadable.Ready(next)) }
        }
    }

    fun onEvent(e: LinkListEvent) = when (e) {
        is LinkListEvent.Open -> when (e.link.status) {
            PaymentLinksStatus.Waiting -> open(ScreenId.LINK_PENDING, e.link.paymentLinkId)
            // A paid link that has a payment id opens that transaction; without one, it falls back
            // to the pending-link screen.
            PaymentLinksStatus.Paid -> e.link.paidPaymentId?.let { open(ScreenId.TXN_DETAIL, it) }
                ?: open(ScreenId.LINK_PENDING, e.link.paymentLinkId)
            // Expired/Cancelled/Unknown تفتح شاشة الرابط الملغى.
            PaymentLinksStatus.Expired, PaymentLinksStatus.Cancelled, PaymentLinksStatus.Unknown ->
                open(ScreenId.LINK_CANCELLED, e.link.paymentLinkId)
        }
        LinkListEvent.Create -> open(ScreenId.LINK_NEW)
        LinkListEvent.More -> more()
        LinkListEvent.Back -> open(ScreenId.PAY_METHOD)
        LinkListEvent.Retry -> load()
        LinkListEvent.SignIn -> signInAgain()
    }
}
