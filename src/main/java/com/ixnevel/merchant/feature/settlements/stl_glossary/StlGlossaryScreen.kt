/*
 * Shows a settlements glossary article as a page of term cards, with a back action and a Done
 * button that both close it. The screen passes the article's load state to LoadableContent, which
 * either shows the loaded article or offers retry and sign-in. Once loaded, the article's flat
 * list of body blocks is split into one group per heading, and each group becomes a Term card.
 * Within a card, each block is drawn by its type and followed by a row of its tags.
 */
package com.ixnevel.merchant.feature.settlements.stl_glossary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.HelpBlockTag
import com.ixnevel.merchant.core.net.gen.HelpBlockType
import com.ixnevel.merchant.core.net.gen.HelpBodyBlock
import com.ixnevel.merchant.feature.settlements.stl_home.StlBanner
import com.ixnevel.merchant.feature.settlements.stl_home.StlCard
import com.ixnevel.merchant.feature.settlements.stl_home.StlPage
import com.ixnevel.merchant.feature.settlements.stl_home.StlPill
import com.ixnevel.merchant.feature.settlements.stl_home.StlPrimary
import com.ixnevel.merchant.ui.components.SampleChip
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

@Composable
fun StlGlossaryScreen(state: StlGlossaryUi, onEvent: (StlGlossaryEvent) -> Unit) {
    StlPage(
        title = stringResource(R.string.settlements_stl_glossary_title),
        onBack = remember(onEvent) { { onEvent(StlGlossaryEvent.Done) } },
        primary = {
            StlPrimary(
                label = stringResource(R.string.settlements_stl_glossary_done),
                onClick = remember(onEvent) { { onEvent(StlGlossaryEvent.Done) } }
            )
        }
    ) {
        LoadableContent(
            state = state.article,
            onRetry = remember(onEvent) { { onEvent(StlGlossaryEvent.Retry) } },
            onSignIn = remember(onEvent) { { onEvent(StlGlossaryEvent.SignIn) } }
        ) { article ->
            // Each heading opens a new term card; groups holding only a heading are dropped
            val groups = mutableListOf<MutableList<HelpBodyBlock>>()
            article.bodyBlocks.forEach { block ->
                if (block.type == HelpBlockType.Heading || groups.isEmpty()) groups.add(mutableListOf())
                groups.last().add(block)
            }
            // In the example above, only [B] is dropped, while the leading [Paragraph] group is
            // kept even though it has no heading.
            groups.filter { group -> group.any { block -> block.type != HelpBlockType.Heading } }
                .forEach { group -> Term(group) }
        }
    }
}

@Composable
internal fun Term(group: List<HelpBodyBlock>) {
    StlCard(padding = 6) {
        group.forEach { block ->
            when (block.type) {
                HelpBlockType.Heading -> Text(
                    block.text.orEmpty(),
                    style = MaterialTheme.typography.titleSmall
                )
                // Unknown blocks are shown as plain paragraphs, and a null text shows as an empty
                // line.
                HelpBlockType.Paragraph, HelpBlockType.Unknown -> Text(block.text.orEmpty(), style = MaterialTheme.typography.bodyMedium)
                HelpBlockType.BulletList ->
                    block.items.orEmpty().forEach { item ->
                        Text(stringResource(R.string.settlements_stl_glossary_bullet, item), style = MaterialTheme.typography.bodyMedium)
                    }
                HelpBlockType.Note -> StlBanner(
                    IxnevelTheme.colors.info,
                    block.text.orEmpty(),
                    null,
                    IxnevelIcons.info
                )
            }
            // Tags are drawn after every block, whatever its type.
            Tags(block.tags.orEmpty())
        }
    }
}

@Composable
private fun Tags(tags: List<HelpBlockTag>) {
    // Returning early means no empty Row is added when a block has neither tag, and any other tag
    // values are ignored.
    if (HelpBlockTag.Sample !in tags && HelpBlockTag.Confirm !in tags) return
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        if (HelpBlockTag.Sample in tags) SampleChip()
        if (HelpBlockTag.Confirm in tags)
            StlPill(stringResource(R.string.settlements_stl_glossary_confirm), IxnevelTheme.colors.warn)
    }
}
