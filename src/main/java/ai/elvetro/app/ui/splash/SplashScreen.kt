/*
 * Shows a timed splash in which a logo, the app name and a tagline fade and move in over a dark
 * vertical gradient, then calls the caller's callback. One launched effect sets raw target values
 * held in remembered state, one after another. animateFloatAsState turns each target into a
 * smoothly changing value, which the graphicsLayer blocks read. The logo's shadow glow switches
 * from a one-off fade to an endless pulse once its target passes 0.5. The view model is
 * initialized before any target changes, and the callback fires 2800 ms after the first targets
 * are set.
 */
package ai.elvetro.app.ui.splash

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.delay
import ai.elvetro.app.R

/**
 * The caller decides what follows through onSplashComplete, which is invoked from the effect below
 * rather than on recomposition.
 */
@Composable
fun SplashScreen(
    onSplashComplete: () -> Unit,
    viewModel: SplashViewModel = hiltViewModel()
) {
    // Modern animation state for logo only
    var logoScale by remember { mutableStateOf(0.5f) }
    // Opacity starts at 0 so the logo is hidden on the first frame.
    var logoOpacity by remember { mutableStateOf(0f) }
    // logoGlow only ever holds 0 or 0.6; it acts as the threshold switch for effectiveGlow below.
    var logoGlow by remember { mutableStateOf(0f) }

    
    // Text animation state
    var textOffset by remember { mutableStateOf(50f) }
    // Together with the 50-pixel start offset above, the name slides up while fading in.
    var textOpacity by remember { mutableStateOf(0f) }
    // The tagline starts hidden and is the last element revealed.
    var taglineOpacity by remember { mutableStateOf(0f) }

    
    // Modern animations for logo only
    val animatedLogoScale by animateFloatAsState(
        targetValue = logoScale,
        animationSpec = spring(
            dampingRatio = 0.8f,
            stiffness = 200f
        ),
        label = "logoScale"
    )
    
    // Scale and opacity share the same spring (damping 0.8, stiffness 200), so the logo grows and
    // fades in as one motion.
    val animatedLogoOpacity by animateFloatAsState(
        targetValue = logoOpacity,
        animationSpec = spring(
            dampingRatio = 0.8f,
            stiffness = 200f
        ),
        label = "logoOpacity"
    )
    

    
    // Text animations
    val animatedTextOffset by animateFloatAsState(
        targetValue = textOffset,
        animationSpec = spring(
            dampingRatio = 0.7f,
            stiffness = 400f
        ),
        label = "textOffset"
    )
    
    // The text springs are stiffer (400) and less damped (0.7) than the logo's, so the name
    // settles faster.
    val animatedTextOpacity by animateFloatAsState(
        targetValue = textOpacity,
        animationSpec = spring(
            dampingRatio = 0.7f,
            stiffness = 400f
        ),
        label = "textOpacity"
    )
    
    // A fixed 600 ms tween is used here instead of a spring, so the fade ends well within the 1800
    // ms hold before the callback.
    val animatedTaglineOpacity by animateFloatAsState(
        targetValue = taglineOpacity,
        animationSpec = tween(
            durationMillis = 600,
            delayMillis = 0
        ),
        label = "taglineOpacity"
    )
    
    // Infinite glow animation
    val infiniteTransition = rememberInfiniteTransition(label = "glowPulse")
    // Loops between 0.6 and 0.8 over 2000 ms each way for as long as the screen stays composed; it
    // starts at 0.6, the same value the effect assigns to logoGlow.
    val pulsingGlow by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = EaseInOut),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulsingGlow"
    )
    
    // Combine initial glow with pulsing glow
    val effectiveGlow = if (logoGlow > 0.5f) pulsingGlow else animateFloatAsState(
        targetValue = logoGlow,
        animationSpec = tween(durationMillis = 500),
        label = "initialGlow"
    ).value
    
    // The Unit key runs the sequence once per entry into composition; if the screen leaves
    // composition, the coroutine is cancelled before onSplashComplete runs.
    LaunchedEffect(Unit) {
        // Any time spent here delays the whole animation sequence.
        viewModel.initialize()
        
        // Start modern animation sequence
        logoScale = 1f
        logoOpacity = 1f
        // 0.6 is above the 0.5 threshold, so from the next recomposition effectiveGlow follows the
        // pulse instead of the 500 ms tween.
        logoGlow = 0.6f
        // Timeline: logo at 0 ms, name at 500 ms, tagline at 1000 ms, callback at 2800 ms.
        delay(500)
        
        // Animate app name
        textOffset = 0f
        // Offset and opacity targets change in the same step, so the slide and the fade start
        // together.
        textOpacity = 1f
        delay(500)
        
        // Animate tagline
        taglineOpacity = 1f
        // After its 600 ms fade, the tagline stays fully visible for about 1200 ms before the
        // splash ends.
        delay(1800)
        
        // Runs on the effect's coroutine once every delay has completed.
        onSplashComplete()
    }
    
    // Modern gradient background
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Black,
                        Color(0xFF333340)
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // Logo, app name and tagline stacked vertically
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Logo with modern container and glow effects
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        // Scaling this parent Box scales both shadow boxes and the image together
                        // around their shared centre.
                        scaleX = animatedLogoScale
                        scaleY = animatedLogoScale
                        alpha = animatedLogoOpacity
                    }
            ) {
                // Outer glow effect
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .graphicsLayer {
                            // Half of the glow value: the 0.6 to 0.8 pulse becomes an alpha of 0.3
                            // to 0.4 for the wider, 30 dp shadow.
                            alpha = effectiveGlow * 0.5f
                        }
                        .shadow(
                            elevation = 30.dp,
                            shape = RoundedCornerShape(16.dp),
                            ambientColor = Color.White,
                            spotColor = Color.White
                        )
                )
                
                // Inner glow effect
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .graphicsLayer {
                            // Uses the glow value directly, giving an alpha of 0.6 to 0.8 for the
                            // tighter, 15 dp shadow.
                            alpha = effectiveGlow
                        }
                        .shadow(
                            elevation = 15.dp,
                            shape = RoundedCornerShape(16.dp),
                            ambientColor = Color.White,
                            spotColor = Color.White
                        )
                )
                
                // Main logo image
                Image(
                    painter = painterResource(id = R.drawable.tahc_logo),
                    contentDescription = "tahc logo",
                    modifier = Modifier
                        .size(80.dp)
                        .clip(RoundedCornerShape(16.dp))
                )
            }


            
            // App name with animation
            Text(
                text = "tahc",
                modifier = Modifier
                    .graphicsLayer {
                        // translationY is in pixels, so the name moves from 50 px below its place
                        // up to 0.
                        translationY = animatedTextOffset
                        alpha = animatedTextOpacity
                    },
                color = Color.White,
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold
            )
            
            // Tagline
            Text(
                text = "AI Hybrid Chat",
                modifier = Modifier
                    .graphicsLayer {
                        // This alpha multiplies with the 0.9 colour alpha, so the tagline never
                        // exceeds 0.9 visible opacity.
                        alpha = animatedTaglineOpacity
                    },
                color = Color.White.copy(alpha = 0.9f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
