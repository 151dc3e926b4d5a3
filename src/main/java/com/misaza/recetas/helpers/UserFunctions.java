/*
 * Builds form-parameter requests for a recipe app's web backend and returns the parsed JSON reply.
 * Every public method creates a fresh list of name/value pairs, fills it with that action's
 * fields, and hands the list with a target address to the one parser held by the instance,
 * returning whatever it gives back. All calls except getPublicidad send a "tag" pair that names
 * the server action and go to URL; getPublicidad goes to URLPubli and sends no tag. Apart from the
 * parser and the static addresses the class keeps no state between calls, so the methods can be
 * called in any order.
 */
package com.misaza.recetas.helpers;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserFunctions {
	
    /**
     * The single parser used by every method of this instance; it is created in the constructor,
     * so an instance can send requests as soon as it is built.
     */
    private JSONParser jsonParser;
     
    // The settings recetas.url and recetas.urlPubli point both addresses at another server, such as
    // the stand-in in stubs/; without them they stay as written.
    private static String URL = System.getProperty("recetas.url", "https://www.brand.example/home/recetas_app");
    
    /**
     * Both addresses are static and read from the system properties once, when the class is first
     * initialized; setting the properties after that point does not change them.
     */
    private static String URLPubli = System.getProperty("recetas.urlPubli", "http://adtracker.example/tracker/publi.php");
     
    /**
     * Values for the "tag" pair, one per server action; sendRate uses the literal "rate" instead
     * of a field from this group.
     */
    private static String login_tag = "login";
    private static String register_tag = "register";
    private static String receta_tag = "createReceta";
    private static String pass_tag = "rememberPassword";
    private static String borrar_tag = "borrarCuenta";
    private static String update_tag = "updateProfile";
    private static String recetas_tag = "getRecetas";
    private static String ping = "ping";
    private static String votar_tag = "votar";
    private static String comentar_tag = "createComentario";
    private static String hero_tag = "getProductosHero";
    private static String updateReceta_tag = "updateReceta";
    private static String quitarVotar_tag = "quitarVoto";
     
    // constructor
    public UserFunctions(){
        // Each UserFunctions instance gets its own parser; nothing is shared between instances
        // except the static addresses and tags.
        jsonParser = new JSONParser();
    }

    /**
     * Function to Login
     * **/
    public JSONObject loginUser(String email, String password){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Email and password go as plain form values, and the parser's result is passed straight
        // back to the caller with no checks on its content.
        params.add(new BasicNameValuePair("tag", login_tag));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    /**
     * Function to borrar Cuenta
     * **/
    public JSONObject borrarCuenta(String email, String password){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same email and password pairs as loginUser, so the tag value is the only thing that
        // separates this request from a login.
        params.add(new BasicNameValuePair("tag", borrar_tag));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    
    /**
     * Function to votar
     * **/
    public JSONObject votar(Integer idReceta){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", votar_tag));
        // idReceta must not be null, because calling toString on a null Integer throws
        // NullPointerException before any request is sent; no credentials accompany a vote.
        params.add(new BasicNameValuePair("idReceta", idReceta.toString()));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    /**
     * Function to quitar voto
     * **/
    public JSONObject quitarVotar(Integer idReceta){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same shape as votar, differing only in the tag value.
        params.add(new BasicNameValuePair("tag", quitarVotar_tag));
        params.add(new BasicNameValuePair("idReceta", idReceta.toString()));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    /**
     * Function to Pass
     * **/
    public JSONObject passUser(String email){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only the email is sent with the password reminder tag.
        params.add(new BasicNameValuePair("tag", pass_tag));
        params.add(new BasicNameValuePair("email", email));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    /**
     * Function to getRecetas
     * **/
    public JSONArray getRecetas(String fecha){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", recetas_tag));
        // fecha is sent exactly as the caller passes it; no date format is applied here.
        params.add(new BasicNameValuePair("fecha", fecha));
        // A failed request gives null, which is handed back unlogged.
        JSONArray json = jsonParser.getJSONArrayFromUrl(URL, params);
        if (json != null) {
            Log.v("Recetas","Recetas Json= "+json.toString());
        }
        // return json
        return json;
    }
    /**
     * Function to ping
     * **/
    public JSONObject ping(){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends nothing but the tag, so the call only checks that the server at URL answers.
        params.add(new BasicNameValuePair("tag", ping));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
     
    /**
     * Function to register
     * **/
    public JSONObject registerUser(String nombre, String email, String password, Integer notiEmail){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", register_tag));
        params.add(new BasicNameValuePair("nombre", nombre));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        // The Integer flag travels as its decimal text, for example 1 becomes "1"; a null
        // notiEmail throws NullPointerException at this line.
        params.add(new BasicNameValuePair("recibir", notiEmail.toString()));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        return json;
    }
    /**
     * Function to update profile
     * **/
    public JSONObject updateProfile(String nombre, String email, String password, String newPass, String fechaP){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", update_tag));
        params.add(new BasicNameValuePair("nombre", nombre));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("newPassword", newPass));
        // toString on a String returns the same string, so fechaP is sent unchanged; a null fechaP
        // throws NullPointerException here, before the request is made.
        params.add(new BasicNameValuePair("fechaPerfil", fechaP.toString()));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        return json;
    }    
     
    /**
     * Function to create receta 
     * **/
    public JSONObject createReceta(String email, String password, String fecha, String tituloReceta, Integer dificultad, String ingredientes, String elaboracion, Integer votos, String foto, Integer tipoPlato, Integer productoHero, Integer ingrePrincipal){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Twelve fields follow the tag; every Integer argument (dificultad, votos, tipoPlato,
        // productoHero, ingrePrincipal) must be non-null, since its toString call would throw.
        params.add(new BasicNameValuePair("tag", receta_tag));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("fecha", fecha));
        params.add(new BasicNameValuePair("tituloReceta", tituloReceta));
        params.add(new BasicNameValuePair("dificultad", dificultad.toString()));
        params.add(new BasicNameValuePair("ingredientes", ingredientes));
        params.add(new BasicNameValuePair("elaboracion", elaboracion));
        params.add(new BasicNameValuePair("votos", votos.toString()));
        params.add(new BasicNameValuePair("foto", foto));
        params.add(new BasicNameValuePair("tipoPlato", tipoPlato.toString()));
        params.add(new BasicNameValuePair("productoHero", productoHero.toString()));
        params.add(new BasicNameValuePair("ingredientePrincipal", ingrePrincipal.toString()));
        
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    /**
     * Function to update receta 
     * **/
    public JSONObject updateReceta(String email, String password, String fecha, String tituloReceta, Integer dificultad, String ingredientes, String elaboracion, Integer votos, String foto, Integer tipoPlato, Integer productoHero, Integer ingrePrincipal, Integer idReceta){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends the same fields as createReceta under a different tag, with the recipe id added
        // last.
        params.add(new BasicNameValuePair("tag", updateReceta_tag));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("fecha", fecha));
        params.add(new BasicNameValuePair("tituloReceta", tituloReceta));
        params.add(new BasicNameValuePair("dificultad", dificultad.toString()));
        params.add(new BasicNameValuePair("ingredientes", ingredientes));
        params.add(new BasicNameValuePair("elaboracion", elaboracion));
        params.add(new BasicNameValuePair("votos", votos.toString()));
        params.add(new BasicNameValuePair("foto", foto));
        params.add(new BasicNameValuePair("tipoPlato", tipoPlato.toString()));
        params.add(new BasicNameValuePair("productoHero", productoHero.toString()));
        params.add(new BasicNameValuePair("ingredientePrincipal", ingrePrincipal.toString()));
        // The id goes under the lowercase key idreceta, unlike the idReceta key used by votar,
        // quitarVotar and createComentario.
        params.add(new BasicNameValuePair("idreceta", idReceta.toString()));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    /**
     * Function to create comentario 
     * **/
    public JSONObject createComentario(String email, String password,  Integer idReceta, String comentario){
    	// The comment date comes from the device clock, not from the caller: day 5 of month 3 is
    	// formatted as "05-03-" followed by the four-digit year. Building the formatter inside the
    	// call keeps it unshared, which matters because SimpleDateFormat is not thread-safe.
    	SimpleDateFormat fecha = new SimpleDateFormat("dd-MM-yyyy");
    	String sFecha = fecha.format(new Date());
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", comentar_tag));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        // A null idReceta throws NullPointerException here, so the date has already been computed
        // but nothing has been sent.
        params.add(new BasicNameValuePair("idReceta", idReceta.toString())); // id de la receta seleccionada
        params.add(new BasicNameValuePair("comentario", comentario));
        params.add(new BasicNameValuePair("fecha", sFecha)); //fecha
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    
    /**
     * Function to get productos
     * **/
    public JSONObject getProductosHero(){
    	SimpleDateFormat fecha = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    	String sFecha = fecha.format(new Date());
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only the tag is sent; the request carries no filter or date.
        params.add(new BasicNameValuePair("tag", hero_tag));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
    
    /**
     * Function to get publicidad
     * **/
    public JSONObject getPublicidad(String tipo, int idApp){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        // No tag pair here: this request goes to the second address and carries only the ad type
        // and the app id.
        params.add(new BasicNameValuePair("tipo", tipo));  // tipo
        // The primitive int is converted with String.valueOf, so no null case exists; for example
        // 7 becomes "7".
        params.add(new BasicNameValuePair("idApp", String.valueOf(idApp))); // id de la app
        
        // Uses the same parser as the other calls, so the reply is handled the same way even
        // though it comes from a different host.
        JSONObject json = jsonParser.getJSONFromUrl(URLPubli, params);
        // return json
        return json;
    }
    
    /**
     * Function to send rate
     * **/
    public JSONObject sendRate(String idPerfil, String rateX){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        // The tag is a literal here rather than one of the static fields; idPerfil and rateX are
        // both sent as given, with no conversion.
        params.add(new BasicNameValuePair("tag", "rate"));
        params.add(new BasicNameValuePair("idPerfil", idPerfil));
        params.add(new BasicNameValuePair("rate", rateX));
        JSONObject json = jsonParser.getJSONFromUrl(URL, params);
        // return json
        return json;
    }
}
