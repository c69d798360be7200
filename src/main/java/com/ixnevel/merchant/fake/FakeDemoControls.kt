/*
 * Supplies fake-mode demo controls by driving a FakeWorld from FakeData through a spec string. A
 * spec is split into a head (the text before the first ';') and picks (everything after it), and
 * the companion helpers rewrite only the head. Every path that changes the spec first builds a
 * throwaway FakeStore, so a refused spec throws before the world is touched. Overlay keeps a draft
 * role, spec and language in Compose state. Apply validates that draft and hands a DemoSelection
 * to the caller; Reset defers entirely to the caller's onReset.
 */
package com.ixnevel.merchant.fake

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.demo.DemoControls
import com.ixnevel.merchant.core.demo.DemoSelection
import com.ixnevel.merchant.core.session.Role
import com.ixnevel.merchant.core.session.SignedIn
import com.ixnevel.merchant.ui.components.IxnevelButton
import kotlin.text.substringAfter
import kotlin.text.substringBefore

/**
 * The in-app demo controls for fake mode: a floating action button opening a
 * sheet to pick role, scenario, spec string, language, and reset.
 */
internal class FakeDemoControls(
    private val world: FakeWorld,
    private val data: FakeData,
) : DemoControls {
    /**
     * Scenario ids keep the order of data.scenarios, and the sheet shows them as chips in that
     * order.
     */
    override val scenarios: List<String> get() = data.scenarios.map(Scenario::id)
    override val spec: String get() = world.store.spec
    override fun reset(spec: String) {
        FakeStore(data, spec) // validates: a refusal throws before anything resets
        // The world reset runs only if the FakeStore above was built without throwing.
        world.reset(spec)
    }
    /** A hard reset, unless only the role was picked — then a silent data-keeping role switch. */
    override fun switchRole(spec: String) {
        // This uses the same check as reset: an invalid spec throws here and the world is never
        // reset.
        FakeStore(data, spec)
        val current = world.store.spec
        // The switch is silent only when both heads are role-only and the picks are identical. For
        // example, "default;p" to "role:cashier;p" is silent, but "default;p" to "role:cashier;q",
        // or any change involving a scenario head, is a hard reset.
        val silent = roleOnly(current) && roleOnly(spec) && picks(current) == picks(spec)
        world.reset(spec, silent)
    }

    override fun sessionFor(role: Role): SignedIn? {
        // The enum name is lowercased to compare with session role strings, so MANAGER matches
        // "manager". The first merchant session holding that role wins, in the order of
        // sessions.values. The result is null when no session matches.
        val wire = role.name.lowercase()
        return world.store.sessions.values
            .firstOrNull { it.surface == "merchant" && wire in it.roles }
            ?.let { SignedIn(it.token, role, it.principalId, it.tenantId) }
    }

    @OptIn(ExperimentalMaterial3Api::class) // ModalBottomSheet
    @Composable
    override fun Overlay(
        current: DemoSelection,
        onApply: (DemoSelection) -> Unit,
        onReset: () -> Unit,
    ) {
        // The open flag is saveable, so the sheet survives recreation. The draft fields are plain
        // remembered state inside the open branch, so closing the sheet drops them.
        var open by rememberSaveable { mutableStateOf(false) }
        val openDescription = stringResource(R.string.demo_open)
        Box(
            Modifier.fillMaxSize().navigationBarsPadding().padding(start = 12.dp, bottom = 104.dp),
            contentAlignment = Alignment.BottomStart,
        ) {
            SmallFloatingActionButton(onClick = { open = true },
                modifier = Modifier.semantics { contentDescription = openDescription }) {
                Icon(Icons.Outlined.TaskAlt, contentDescription = null)
            }
        }
        // Each opening reseeds role, spec and language from current. Dismissing the sheet discards
        // any edits.
        if (open) {
            var role by remember { mutableStateOf(current.role) }
            var spec by remember { mutableStateOf(current.spec) }
            var urdu by remember { mutableStateOf(current.urdu) }
            var refused by remember { mutableStateOf<String?>(null) }
            ModalBottomSheet(onDismissRequest = { open = false }) {
                Column(
                    Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(stringResource(R.string.demo_title), style = MaterialTheme.typography.titleLarge)
                    Text(stringResource(R.string.demo_role), style = MaterialTheme.typography.titleSmall)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (r in listOf<Role?>(null, Role.OWNER, Role.MANAGER, Role.CASHIER)) {
                            // Picking a role updates the draft role and rewrites the spec head
                            // through withRole. A scenario head is left as it is.
                            FilterChip(selected = role == r, onClick = {
                                role = r; spec = withRole(spec, r)
                            }, label = { Text(stringResource(roleLabel(r))) })
                        }
                    }
                    Text(stringResource(R.string.demo_scenario), style = MaterialTheme.typography.titleSmall)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (s in scenarios) {
                            // A chip is selected when the head's text before ':' equals the
                            // scenario id. For example, head "x:y" selects chip "x".
                            FilterChip(selected = head(spec).substringBefore(':') == s,
                                onClick = { spec = withHead(spec, s) }, label = { Text(s) })
                        }
                    }
                    // Any edit clears the refusal, so the error state only reflects the last
                    // attempted apply.
                    OutlinedTextField(spec, { spec = it; refused = null }, Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.demo_spec)) },
                        isError = refused != null,
                        singleLine = true,
                        supportingText = { Text(refused ?: stringResource(R.string.demo_spec_hint)) })
                    Text(stringResource(R.string.demo_language), style = MaterialTheme.typography.titleSmall)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        FilterChip(selected = !urdu, onClick = { urdu = false }, label = { Text("Aa") })
                        FilterChip(selected = urdu, onClick = { urdu = true }, label = { Text("اردو") })
                    }
                    // The same trimmed text is validated and then passed on. On failure the
                    // exception message becomes the supporting text and the sheet stays open.
                    IxnevelButton(stringResource(R.string.demo_apply), {
                        // Validate first: a refused spec keeps the sheet (and its text) shown.
                        runCatching { FakeStore(data, spec.trim()) }
                            .onFailure { refused = it.message }
                            .onSuccess { onApply(DemoSelection(role, spec.trim(), urdu)); open = false }
                    }, Modifier.fillMaxWidth())
                    // Reset calls onReset without validating the draft spec, then closes the
                    // sheet.
                    OutlinedButton(onClick = { onReset(); open = false },
                        Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                        Text(stringResource(R.string.demo_reset))
                    }
                }
            }
        }
    }

    /**
     * The when is exhaustive over Role?, and null is the signed-out choice.
     */
    private fun roleLabel(role: Role?): Int = when (role) {
        null -> R.string.demo_signed_out
        Role.OWNER -> R.string.demo_owner
        Role.MANAGER -> R.string.demo_manager
        Role.CASHIER -> R.string.demo_cashier
    }
    private companion object {
        /**
         * Without a ';', the whole spec is the head.
         */
        fun head(spec: String): String = spec.substringBefore(';')
        /**
         * With no ';', picks is the empty string, so "a" and "a;" both give "".
         */
        fun picks(spec: String): String = spec.substringAfter(';', "")
        /**
         * Role-only heads are exactly "default", "role", or anything starting with "role:".
         */
        fun roleOnly(spec: String): Boolean { val h = head(spec); return h == "default" || h.startsWith("role:") || h == "role" }
        /**
         * The picks are kept after the new head. For example, withHead("a;b;c", "x") gives
         * "x;b;c", and withHead("a", "x") gives "x".
         */
        fun withHead(spec: String, head: String): String { val rest = picks(spec); return if (rest.isEmpty()) head else "$head;$rest" }
        fun withRole(spec: String, role: Role?): String {
            val h = head(spec)
            // Any head other than "default", or one starting with "role", is returned unchanged,
            // so a role chip never replaces a scenario.
            if (h != "default" && !h.startsWith("role")) return spec // other heads stay as they are
            // OWNER and signed-out both map to "default". For example, MANAGER on "default;p"
            // gives "role:manager;p".
            val roleHead = when (role) { null, Role.OWNER -> "default"; else -> "role:${role.name.lowercase()}" }
            return withHead(spec, roleHead)
        }
    }
}
