/*
 * Draws a gray, full-width, 40 dp tall button with a blue icon and a short label lined up from the
 * left edge. The caller supplies the icon, the label text and the click action. The button keeps
 * no state of its own.
 */
package com.rentanex.myswimcoach.wearosapp.presentation.components.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.ButtonDefaults
import androidx.wear.compose.material.Icon
import androidx.wear.compose.material.Text

import com.rentanex.myswimcoach.wearosapp.presentation.theme.blue
import com.rentanex.myswimcoach.wearosapp.presentation.theme.gray
import com.rentanex.myswimcoach.wearosapp.presentation.theme.white

@Composable
fun MainButton(icon: ImageVector, primaryText: String, onClick: () -> Unit) {
    // The first argument sets the gray background and the second sets white as the content color,
    // which the label inherits.
    val colors = ButtonDefaults.primaryButtonColors(gray, white)
    // The 20 dp horizontal padding is applied after fillMaxWidth, so the button is inset from both
    // screen edges.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = 20.dp, vertical = 0.dp),
        colors = colors
    ) {
        // Arrangement.Start places the icon and text at the left rather than centred, with 15 dp
        // of inner padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The explicit blue tint overrides the button's white content color. The 5 dp end
            // padding is the only gap before the label.
            Icon(
                imageVector = icon,
                contentDescription = "Icon",
                tint = blue,
                modifier = Modifier
                    .padding(end = 5.dp)
                ,
            )
            // No color is set, so the text shows in the button's white content color.
            Text(
                primaryText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
