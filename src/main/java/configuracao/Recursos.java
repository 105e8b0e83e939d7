package configuracao;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The program's images. The button art is not part of the program: each button gets a blank
 * placeholder image.
 */
public class Recursos {

    private static final int TAMANHO_ICONE = 16;

    /**
     * The image of button n: a blank placeholder.
     */
    public Image getIconeBotao(int numero) {
        // Each call makes a new 16 by 16 image; ARGB pixels start fully transparent.
        return new BufferedImage(TAMANHO_ICONE, TAMANHO_ICONE, BufferedImage.TYPE_INT_ARGB);
    }
}
