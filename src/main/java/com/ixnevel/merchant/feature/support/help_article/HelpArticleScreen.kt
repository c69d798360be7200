/*
 * Renders a help article page entirely from a HelpArticleUi value and reports every user action
 * back as a HelpArticleEvent through onEvent, never changing state itself. HelpArticleScreen
 * builds the page frame and the search row, then chooses Results or Article depending on whether
 * state.results is non-null. Article draws each body block through Block, then the call to action
 * and the feedback chips. Because the query, loading states and feedback flags are all read from
 * the same state object, the UI changes only after the caller applies the emitted events to that
 * state.
 */
package com.ixnevel.merchant.feature.support.help_article

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.HelpArticle
import com.ixnevel.merchant.core.net.gen.HelpArticleSearchPage
import com.ixnevel.merchant.core.net.gen.HelpBlockType
import com.ixnevel.merchant.core.net.gen.HelpBodyBlock
import com.ixnevel.merchant.feature.team.invite_manage.J10Banner
import com.ixnevel.merchant.feature.team.invite_manage.J10Card
import com.ixnevel.merchant.feature.team.invite_manage.J10Chip
import com.ixnevel.merchant.feature.team.invite_manage.J10FailureView
import com.ixnevel.merchant.feature.team.invite_manage.J10Field
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Heading
import com.ixnevel.merchant.feature.team.invite_manage.J10Link
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.feature.team.invite_manage.J10Row
import com.ixnevel.merchant.feature.team.invite_manage.J10Small
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/**
 * A help article with an in-article search. The page shows either the search results or the
 * article body, with chat and complaint actions and a "was this helpful?" feedback control.
 */
@Composable
fun HelpArticleScreen(
  state: HelpArticleUi,
  onEvent: (HelpArticleEvent) -> Unit,
) {
  // state.startingChat drives both the loading indicator and the enabled flag of the chat button,
  // so the button is disabled for as long as a chat is starting.
  J10Page(
    title = stringResource(R.string.support_help_article_title),
    onBack = { onEvent(HelpArticleEvent.Back) },
    footer = {
      J10Primary(
        label = stringResource(R.string.support_help_article_chat),
        onClick = { onEvent(HelpArticleEvent.Chat) },
        loading = state.startingChat,
        enabled = !state.startingChat,
      )
      J10Ghost(
        label = stringResource(R.string.support_help_article_complaint),
        onClick = { onEvent(HelpArticleEvent.Complaint) },
      )
    },
  ) {
    // In-article search box with a Go link.
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // weight(1f) gives the field whatever width is left after the Go link is measured, so the
      // link keeps its natural size.
      Column(Modifier.weight(1f)) {
        // The field shows state.query, so typed text appears only after the caller stores the
        // Query event. Typing only emits Query; a search is requested only through the Go link's
        // Search event.
        J10Field(
          label = stringResource(R.string.support_help_article_search),
          value = state.query,
          onValueChange = { onEvent(HelpArticleEvent.Query(it)) },
        )
      }
      J10Link(
        text = stringResource(R.string.support_help_article_search_go),
        onClick = { onEvent(HelpArticleEvent.Search) },
      )
    }
    // Search results when present, otherwise the article.
    val results = state.results
    // Any non-null results value, even one still loading or failed, replaces the article entirely;
    // the article returns only when results becomes null again.
    if (results != null) {
      // Both branches send the same Retry and SignIn events, so the caller decides whether a retry
      // reloads the search or the article.
      LoadableContent(
        state = results,
        onRetry = { onEvent(HelpArticleEvent.Retry) },
        onSignIn = { onEvent(HelpArticleEvent.SignIn) },
      ) { page -> Results(page, state.query, onEvent) }
    } else {
      LoadableContent(
        state = state.article,
        onRetry = { onEvent(HelpArticleEvent.Retry) },
        onSignIn = { onEvent(HelpArticleEvent.SignIn) },
      ) { article -> Article(article, state, onEvent) }
    }
    // Failures from background actions.
    J10FailureView(
      failure = state.failure,
      onRetry = { onEvent(HelpArticleEvent.Retry) },
      onSignIn = { onEvent(HelpArticleEvent.SignIn) },
    )
  }
}

/** Search results, or an empty-state banner when nothing matched. */
@Composable
private fun Results(
  page: HelpArticleSearchPage,
  query: String,
  onEvent: (HelpArticleEvent) -> Unit,
) {
  // An empty item list shows the banner instead of the card, with the current query inserted into
  // the banner title.
  if (page.items.isEmpty()) {
    J10Banner(
      color = IxnevelTheme.colors.info,
      text = stringResource(R.string.support_help_article_none_title, query),
      body = stringResource(R.string.support_help_article_none_body),
      icon = IxnevelIcons.info,
    )
  } else {
    // The count comes from page.total rather than page.items.size, so it can report more matches
    // than the rows listed below it.
    J10Small(stringResource(R.string.support_help_article_found, ltr(page.total.toString()), query))
    J10Card(
      padding = 0,
    ) {
      // Each row emits OpenArticle with that entry's articleId; no navigation happens here.
      page.items.forEach { ref ->
        J10Row(
          icon = IxnevelIcons.info,
          title = ref.title,
          sub = ref.summary,
          onClick = { onEvent(HelpArticleEvent.OpenArticle(ref.articleId)) },
        )
      }
    }
  }
  // Clears the search and returns to the article.
  J10Link(
    text = stringResource(R.string.support_help_article_back_to_article),
    onClick = { onEvent(HelpArticleEvent.ClearSearch) },
  )
}

/**
 * Shows the article heading, then the body blocks in list order, then the optional call to action,
 * then the feedback controls.
 */
@Composable
private fun Article(
  article: HelpArticle,
  state: HelpArticleUi,
  onEvent: (HelpArticleEvent) -> Unit,
) {
  J10Heading(article.title)
  article.bodyBlocks.forEach { block -> Block(block) }
  // An available CTA is a button; otherwise its unavailable text, if any, is shown.
  val cta = article.cta
  // A null cta shows nothing at all; an unavailable cta with null unavailableText also shows
  // nothing.
  if (cta != null) {
    if (cta.available) {
      J10Ghost(
        label = cta.label,
        onClick = { onEvent(HelpArticleEvent.Cta(cta.code)) },
      )
    } else {
      cta.unavailableText?.let { J10Small(it) }
    }
  }
  // "Was this helpful?" feedback.
  Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
    J10Small(stringResource(R.string.support_help_article_helpful))
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
      // helpful is tri-state: null selects neither chip, true selects Yes and false selects No.
      // Both chips stay disabled while sendingFeedback is true, and tapping an already selected
      // chip still emits Helpful.
      J10Chip(
        label = stringResource(R.string.support_help_article_yes),
        selected = state.helpful == true,
        enabled = !state.sendingFeedback,
        onClick = { onEvent(HelpArticleEvent.Helpful(true)) },
      )
      J10Chip(
        label = stringResource(R.string.support_help_article_no),
        selected = state.helpful == false,
        enabled = !state.sendingFeedback,
        onClick = { onEvent(HelpArticleEvent.Helpful(false)) },
      )
    }
    // The null branch is needed because helpful is a nullable Boolean; it adds no message until an
    // answer exists.
    when (state.helpful) {
      true -> Text(stringResource(R.string.support_help_article_thanks), style = MaterialTheme.typography.bodyMedium)
      false -> Text(stringResource(R.string.support_help_article_sorry), style = MaterialTheme.typography.bodyMedium)
      null -> Unit
    }
  }
}

/** One body block of an article, rendered by its type; tagged blocks get a sample chip. */
@Composable
private fun Block(block: HelpBodyBlock) {
  // The 6.dp spacing separates the block content from the sample chip that tagged blocks add below
  // it.
  Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
    // Missing text on any text-based type is rendered as an empty string rather than skipping the
    // Text call.
    when (block.type) {
      HelpBlockType.Heading -> Text(
        block.text ?: "",
        style = MaterialTheme.typography.titleMedium,
      )
      HelpBlockType.Paragraph -> Text(
        block.text ?: "",
        style = MaterialTheme.typography.bodyMedium,
      )
      // A null item list shows no bullets; each item is passed into the bullet string resource, so
      // a list of three items gives three Text lines.
      HelpBlockType.BulletList -> block.items.orEmpty().forEach { item ->
        Text(
          stringResource(R.string.support_help_article_bullet, item),
          style = MaterialTheme.typography.bodyMedium,
        )
      }
      HelpBlockType.Note -> J10Banner(
        color = IxnevelTheme.colors.info,
        text = block.text ?: "",
        body = null,
        icon = IxnevelIcons.info,
      )
      // Unknown is drawn with the same style as a Paragraph.
      HelpBlockType.Unknown -> Text(
        block.text ?: "",
        style = MaterialTheme.typography.bodyMedium,
      )
    }
    // Null and empty tag lists both skip the chip; any non-empty list adds exactly one chip,
    // whatever the tag values are.
    if (!block.tags.isNullOrEmpty()) {
      SampleChip()
    }
  }
}
