package welvaren.com.vindentest.ads.helpers;

import android.util.Log;

import java.util.Calendar;

/**
 * Clase que contiene métodos necesarios para lógica de publicidad
 *
 *
 */
public class AdHelper {

    private static final String TAG = AdHelper.class.getSimpleName();

    // Minutos que tienen que transcurrir antes de mostrar de nuevo la publicidad
    private static final int THRESHOLD = 30;

    /**
     * Valida si se puede mostrar publicidad
     *
     * Verifica si la última vez que se mostró un banner ya transcurrió el tiempo necesario
     * para volver a mostrarlo
     *
     * @param timestamp Milisegundos del tiempo de la última vez que se mostró la publicidad
     * @return true si puede mostrar el banner, false de lo contrario
     */
    public static boolean canShowAd(long timestamp) {

        // Obtenemos instancia con hora actual
        long now = System.currentTimeMillis();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(now);

        // Obtenemos instancia con última vez que se mostró anuncio
        Calendar lastAdCalendar = Calendar.getInstance();
        lastAdCalendar.setTimeInMillis(timestamp);

        // Obtenemos la diferencia de fecha en minutos
        long minutes = (nowCalendar.getTimeInMillis() - lastAdCalendar.getTimeInMillis()) / (60 * 1000);
        Log.d(TAG, "Diferencia de minutos: " + minutes);
        return minutes > THRESHOLD;
    }
}
