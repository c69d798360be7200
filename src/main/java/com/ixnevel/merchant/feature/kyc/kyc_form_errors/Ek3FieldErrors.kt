/*
 * Collects the field-level errors for the EK3 screen and draws each one as a row. ek3FieldErrorsOf
 * merges two sources from HostedArgs: the problem's errors extension and the values whose keys
 * start with EK3_ERROR_PREFIX. It then drops any later duplicate of a field. Ek3FieldErrorRow
 * shows a label and a message, each only when it is non-null.
 */
package com.ixnevel.merchant.feature.kyc.kyc_form_errors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.ui.navigation.HostedArgs
import com.ixnevel.merchant.ui.theme.IxnevelTheme

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * The field errors carried by [args]: the entries of the problem extension `errors` array,
 * followed by the `error.<field>` rows of `values`. Only the first error per field is kept.
 */
fun ek3FieldErrorsOf(args: HostedArgs): List<Ek3FieldError> {
    // If the errors extension is missing or is not an array, this gives an empty list, and entries
    // that are not objects are skipped.
    val fromProblem = (args.problem?.extension("errors") as? JsonArray).orEmpty().mapNotNull { element ->
        val obj = element as? JsonObject ?: return@mapNotNull null
        // An entry with no field string, or with a JSON null field, is dropped because field is
        // the key used to remove duplicates.
        val field = obj["field"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
        Ek3FieldError(
            field = field,
            code = obj["code"]?.jsonPrimitive?.contentOrNull,
            message = obj["message"]?.jsonPrimitive?.contentOrNull,
        )
    }
    // For example, the key error.iban with the message Invalid becomes field iban with a null
    // code.
    val fromValues = args.values
        .filterKeys { it.startsWith(EK3_ERROR_PREFIX) }
        .map { (key, message) ->
            Ek3FieldError(field = key.removePrefix(EK3_ERROR_PREFIX), code = null, message = message)
        }
    // distinctBy keeps the first entry for each field, so a problem entry wins over a values row
    // for the same field.
    return (fromProblem + fromValues).distinctBy { it.field }
}

/** One field-level error line: the optional label, then the optional message. */
@Composable
fun Ek3FieldErrorRow(label: String?, message: String?) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        label?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        message?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodyMedium,
                color = IxnevelTheme.colors.bad.content,
            )
        }
    }
}

const val EK3_ERROR_PREFIX = "error."
