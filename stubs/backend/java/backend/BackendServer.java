/*
 * Backend replacement: stands in for the insurer's server, which can't be had here. It answers the app's
 * 27 options, form POSTs on {api.url}ws and multipart uploads on {api.url}ws/files (JDK HttpServer), and
 * its socket.io server on socket.url (netty-socketio). Every answer is computed from data kept in memory,
 * seeded from stubs/backend/seed.json. Ports come from the app's own src/main/resources/server.properties.
 * Run from the project root: java -cp ... backend.BackendServer [server.properties] [seed.json]
 * stdout: "BACKEND READY", one line per request ("<option> <code>"), "SMS <documento> <code>", and the
 * records it keeps ("UPLOAD", "CALLBACK", "SOS", "MAIL", "SOCKET ...").
 */
package backend;

import com.corundumstudio.socketio.AuthTokenListener;
import com.corundumstudio.socketio.AuthTokenResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.namespace.Namespace;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class BackendServer {

    static final ObjectMapper JSON = new ObjectMapper();
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    static final List<String> IN_PROGRESS = Arrays.asList("1", "11", "2", "10", "9");
    static final List<String> CLOSED = Arrays.asList("3", "4", "5");
    // The 46 keys of model/ObjServiceAllData.
    static final String[] ALL_DATA = {"nombre_servicio", "fecha_ser", "hora_ser", "id_servicio", "foto_tecnico",
            "nombres_tecnico", "apellidos_tecnico", "exp", "fecha_sol", "placa_veh_tecni", "estado_asistencia",
            "estado_servicio", "segumiento_ser", "tiempo_llegada", "kilometros_cliente", "fecha_conf_servicio",
            "nombre_cliente", "ape_cliente", "placa_asis_cliente", "tel_cel_soli", "servicio_dir_desde",
            "servicio_dir_hasta", "ciudad_serv_desde", "ciudad_serv_hasta", "obs_servicio", "total_servicio",
            "id_prov_tec", "id_prov_veh", "puntaje", "abre_nombre_servicio", "lat", "longi", "lat_dest", "longi_dest",
            "direccion_destino", "id_prov", "solicitar_foto", "tipo_accion", "id_usu", "polyline",
            "polyline_destination", "sub_tipo_app", "fecha_prox_visita", "id_serv_sol_sel", "dep_nom_desde",
            "dep_nom_hasta"};
    static final String[] IN_PROGRESS_KEYS = {"id_serv_sol_sel", "id_serv_sol", "id_cliente=id_usu", "fecha_sol",
            "hora_sol", "nombre_servicio", "nombre_sub_categoria", "fecha_prox_visita", "id_estado=estado_servicio",
            "comentario_prox_visita", "sub_tipo_app"};
    static final String[] HISTORY_KEYS = {"exp", "serv_sol_sel=id_serv_sol_sel", "fecha_solicitud", "nombre_servicio",
            "fecha_servicio=fecha_ser", "hora_ser", "nombres_tecnico", "apellidos_tecnico", "sub_tipo_app"};
    static final String[] MESSAGE_KEYS = {"id_usu", "idmensaje_usuario_push", "fecha_creacion", "estado_mens",
            "id_serv_sol_sel", "mensaje", "home", "tipo_accion", "titleService"};
    static final String[] TECH_KEYS = {"nombres_tecnico", "apellidos_tecnico", "foto_tecnico", "id_prov",
            "id_prov_veh", "placa_veh_tecni"};

    // Tables of the seed plus the records kept at run time. estado_mens: "1" unread, "2" read, "0" deleted.
    final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    final Map<String, Object> version;
    final Map<String, String[]> sms = new HashMap<>(); // documento -> {code, celular, verified "1"/"0"}
    final Random random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        // Its records carry accents ("SOS Avería"): printed in UTF-8 whatever the machine's locale.
        System.setOut(new java.io.PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true, "UTF-8"));
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(args.length > 0 ? args[0] : "src/main/resources/server.properties"), UTF8)) {
            p.load(r);
        }
        BackendServer b = new BackendServer(new File(args.length > 1 ? args[1] : "stubs/backend/seed.json"));
        b.startHttp(URI.create(p.getProperty("api.url").trim()).getPort());
        b.startSocket(URI.create(p.getProperty("socket.url").trim()).getPort());
        System.out.println("BACKEND READY");
    }

    BackendServer(File seed) throws IOException {
        JsonNode root = JSON.readTree(seed);
        version = JSON.convertValue(root.get("version"), new TypeReference<Map<String, Object>>() {});
        Iterator<String> names = root.fieldNames();
        while (names.hasNext()) {
            String n = names.next();
            if (root.get(n).isArray()) {
                db.put(n, JSON.convertValue(root.get(n), new TypeReference<List<Map<String, Object>>>() {}));
            }
        }
        for (String t : new String[]{"calificaciones", "pqrs", "llamadas", "cancelaciones_socket"}) {
            db.put(t, new ArrayList<Map<String, Object>>());
        }
        for (Map<String, Object> s : table("servicios")) {
            complete(s);
        }
    }

    // ---------------------------------------------------------------- HTTP

    void startHttp(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler h = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] out;
                try {
                    Map<String, String> f = new HashMap<>();
                    List<Object[]> files = new ArrayList<>();
                    parseForm(ex.getRequestURI().getRawQuery(), f);
                    byte[] body = readAll(ex.getRequestBody());
                    String ct = ex.getRequestHeaders().getFirst("Content-Type");
                    Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct == null ? "" : ct);
                    if (ct != null && ct.startsWith("multipart/") && b.find()) {
                        parseMultipart(body, b.group(1), f, files);
                    } else {
                        parseForm(new String(body, LATIN1), f);
                    }
                    Map<String, Object> r;
                    synchronized (db) {
                        r = answer(f, files);
                    }
                    System.out.println(v(f, "option") + " " + r.get("code"));
                    out = JSON.writeValueAsBytes(r);
                } catch (Exception e) {
                    e.printStackTrace();
                    out = "{\"code\":\"0\"}".getBytes(UTF8);
                }
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        };
        http.createContext("/ws", h); // also /ws/files: contexts match by prefix
        http.start();
    }

    Map<String, Object> answer(Map<String, String> f, List<Object[]> files) {
        String option = v(f, "option");
        Map<String, Object> user = find("usuarios", "id_usu", v(f, "id_usu"));
        switch (option) {
            case "log": {
                Map<String, Object> u = find("usuarios", "email_usu", v(f, "email").trim().toLowerCase());
                if (u == null || !s(u, "password").equals(v(f, "password"))) {
                    return code("401");
                }
                if (!v(f, "token").isEmpty()) {
                    u.put("token", v(f, "token"));
                }
                Map<String, Object> r = pick(u, "estatus_log", "imei_usu", "id_usu", "email_usu", "nombre_usu",
                        "ape_usu", "link_foto", "celular_1_usu", "celular_2_usu", "ced_usu");
                return with(code("200"), r);
            }
            case "user_token_read":
                if (user == null) {
                    return code("404");
                }
                user.put("token", v(f, "token"));
                return code("200");
            case "comprobar_existencia_cliente": {
                String doc = v(f, "documento").trim();
                if (find("usuarios", "ced_usu", doc) != null) {
                    return code("200");
                }
                return code(all("polizas", "documento", doc).isEmpty() ? "404" : "100");
            }
            case "envio_sms_verificar_registro_cliente": {
                String doc = v(f, "documento").trim();
                if (find("asegurados", "documento", doc) == null || find("usuarios", "ced_usu", doc) != null) {
                    return code("0");
                }
                String sent = String.format("%04d", random.nextInt(10000));
                sms.put(doc, new String[]{sent, v(f, "celular").trim(), "0"});
                System.out.println("SMS " + doc + " " + sent);
                return code("200");
            }
            case "comprobar_sms_verificar_registro_cliente": {
                String[] pending = sms.get(v(f, "documento").trim());
                boolean ok = pending != null && pending[0].equals(v(f, "codigo").trim());
                if (ok) {
                    pending[2] = "1";
                }
                return put(code("200"), "verificado", ok ? "SI" : "NO");
            }
            case "confirmar_reg_tranky_usuario": {
                String doc = v(f, "documento").trim();
                String email = v(f, "email").trim().toLowerCase();
                String[] pending = sms.get(doc);
                if (pending == null || !"1".equals(pending[2]) || email.isEmpty()
                        || find("usuarios", "email_usu", email) != null || find("usuarios", "ced_usu", doc) != null) {
                    return code("0");
                }
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("id_usu", nextId("usuarios", "id_usu"));
                u.put("ced_usu", doc);
                u.put("email_usu", email);
                u.put("password", v(f, "password"));
                u.put("nombre_usu", v(f, "nombres").trim());
                u.put("ape_usu", v(f, "apellidos").trim());
                u.put("celular_1_usu", v(f, "celular").trim());
                u.put("celular_2_usu", "");
                u.put("genero", v(f, "genero"));
                u.put("link_foto", "");
                u.put("imei_usu", "");
                u.put("estatus_log", "1");
                table("usuarios").add(u);
                sms.remove(doc);
                return code("200");
            }
            case "restore_passsword_tranky_usuario": {
                Map<String, Object> u = find("usuarios", "email_usu", v(f, "email").trim().toLowerCase());
                if (u == null) {
                    return code("404");
                }
                System.out.println("MAIL " + s(u, "email_usu") + " recuperar contraseña");
                return code("200");
            }
            case "get_group_usu_polizas": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> p : policies(user)) {
                    list.add(pick(p, "cod_poliza", "placa", "fecFinVigencia"));
                }
                return list.isEmpty() ? code("404") : put(code("200"), "polizas", list);
            }
            case "get_group_category_usu_polizas": {
                Map<String, Object> p = policy(user, v(f, "cod_poliza"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : table("categorias")) {
                    if (!subcategories(p, s(c, "id_tipo_app")).isEmpty()) {
                        Map<String, Object> r = pick(c, "id_tipo_app", "nombreCategoria", "id_usu", "id_poliza",
                                "CatPadre", "sub_tipo_app", "aplica");
                        r.put("id_usu", s(user, "id_usu"));
                        r.put("id_poliza", s(p, "id_poliza"));
                        list.add(r);
                    }
                }
                return list.isEmpty() ? code("404") : put(code("200"), "categorias", list);
            }
            case "get_list_subcategory_usu_polizas": {
                Map<String, Object> p = policy(user, v(f, "cod_poliza"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> sub : subcategories(p, v(f, "id_tipo_app"))) {
                    Map<String, Object> r = pick(sub, "id_poliza", "nombre_poliza", "id_tipo_app", "idsub_categoria",
                            "nombre_categoria", "nombre_sub_categoria", "cantidad");
                    r.put("id_poliza", s(p, "id_poliza"));
                    r.put("nombre_poliza", s(p, "nombre_poliza"));
                    r.put("cantidad", remaining(user, p, s(sub, "idsub_categoria")));
                    list.add(r);
                }
                return list.isEmpty() ? code("404") : put(code("200"), "sub_categorias", list);
            }
            case "list_count_services_usu": {
                if (user == null) {
                    return code("404");
                }
                int unread = 0;
                for (Map<String, Object> m : all("mensajes", "id_usu", s(user, "id_usu"))) {
                    unread += "1".equals(s(m, "estado_mens")) ? 1 : 0;
                }
                return put(code("200"), "cant_notifi", String.valueOf(unread));
            }
            case "get_version_app_equidad":
                return put(put(code("200"), "id_soy", s(version, "id_soy")), "version", s(version, "version"));
            case "check_services_created_or_gestion": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> sv : services(user)) {
                    if (IN_PROGRESS.contains(s(sv, "estado_servicio"))) {
                        list.add(pick(sv, IN_PROGRESS_KEYS));
                    }
                }
                return list.isEmpty() ? code("201") : put(code("200"), "servicios_creados", list);
            }
            case "get_list_services_by_subcategory_usu": {
                Map<String, Object> p = policy(user, v(f, "cod_poliza"));
                Map<String, Object> sub = find("subcategorias", "idsub_categoria", v(f, "idsub_categoria"));
                List<Map<String, Object>> list = new ArrayList<>();
                if (p != null && sub != null && limits(p).containsKey(s(sub, "idsub_categoria"))) {
                    for (Map<String, Object> c : all("servicios_catalogo", "idsub_categoria", s(sub, "idsub_categoria"))) {
                        Map<String, Object> r = with(pick(p, "id_poliza", "nombre_poliza", "id_ramo", "num_poliza", "id_campana"),
                                pick(sub, "id_tipo_app", "idsub_categoria", "nombre_categoria", "nombre_sub_categoria"));
                        list.add(with(r, pick(c, "id_servicio", "nombre_servicio", "causa_asistencia", "aplica_destino")));
                    }
                }
                return list.isEmpty() ? code("404") : put(code("200"), "sub_categorias", list);
            }
            case "insert_new_assistance_aseg":
                return createService(user, f);
            case "servicio_all_data_cliente": {
                Map<String, Object> sv = find("servicios", "id_serv_sol_sel", v(f, "id_serv_sol_sel"));
                if (sv == null) {
                    return code("404");
                }
                return put(code("200"), "servicios", Collections.singletonList(pick(sv, ALL_DATA)));
            }
            case "consultar_ubica_tecnico": {
                Map<String, Object> sv = find("servicios", "id_serv_sol_sel", v(f, "id_serv_sol_sel"));
                Map<String, Object> tec = find("tecnicos", "id_prov_tec", s(sv, "id_prov_tec"));
                if (tec == null || CLOSED.contains(s(sv, "estado_servicio"))) {
                    return code("404");
                }
                return with(code("200"), pick(tec, "lat_tec", "long_tec"));
            }
            case "list_motive_services_cancel": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : table("motivos_cancelacion")) {
                    list.add(pick(c, "id_motivo_servicio", "motivo"));
                }
                return list.isEmpty() ? code("404") : put(code("200"), "data", list);
            }
            case "change_state_service_customer": {
                Map<String, Object> sv = find("servicios", "id_serv_sol_sel", v(f, "id_serv_sol_sel"));
                if (sv == null || user == null || !s(sv, "id_usu").equals(s(user, "id_usu"))) {
                    return code("404");
                }
                if (CLOSED.contains(s(sv, "estado_servicio"))) {
                    return code("201");
                }
                sv.put("estado_servicio", "4");
                sv.put("id_motivo", v(f, "id_motivo"));
                sv.put("observacion", v(f, "observacion"));
                sv.put("fecha_cancelacion", now("yyyy-MM-dd HH:mm:ss"));
                System.out.println("CANCEL " + s(sv, "id_serv_sol_sel") + " motivo=" + v(f, "id_motivo"));
                return code("200");
            }
            case "list_notifications_usu": {
                if (user == null) {
                    return code("404");
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> m : newestFirst(all("mensajes", "id_usu", s(user, "id_usu")), "fecha_creacion")) {
                    if (!"0".equals(s(m, "estado_mens"))) {
                        list.add(pick(m, MESSAGE_KEYS));
                    }
                }
                return put(code("200"), "servicios", list);
            }
            case "update_chat_push": {
                int n = 0;
                for (Map<String, Object> m : all("mensajes", "id_serv_sol_sel", v(f, "id_serv_sol_sel"))) {
                    if (user != null && s(m, "id_usu").equals(s(user, "id_usu")) && !"0".equals(s(m, "estado_mens"))) {
                        m.put("estado_mens", "0");
                        n++;
                    }
                }
                return code(n > 0 ? "200" : "404");
            }
            case "get_last_message_push": {
                Map<String, Object> last = null;
                for (Map<String, Object> m : newestFirst(all("mensajes", "id_serv_sol_sel", v(f, "id_serv_sol_sel")), "fecha_creacion")) {
                    if (!"0".equals(s(m, "estado_mens")) && (last == null || "30".equals(s(m, "tipo_accion")) && !"30".equals(s(last, "tipo_accion")))) {
                        last = m;
                    }
                }
                return put(code(last == null ? "404" : "200"), "idmensaje_usuario_push", s(last, "idmensaje_usuario_push"));
            }
            case "guardar_calificacion":
                return rate(user, f);
            case "carga_file_pqrs": {
                Map<String, Object> pq = find("pqrs", "id_pqrs", v(f, "id_pqrs"));
                if (pq == null) {
                    return code("404");
                }
                for (Object[] file : files) {
                    ((List<Object[]>) pq.get("archivos")).add(file);
                    System.out.println("UPLOAD " + s(pq, "id_pqrs") + " " + file[0] + " " + ((byte[]) file[1]).length);
                }
                return code("200");
            }
            case "lista_servicios_usuario": {
                String state = v(f, "estado").isEmpty() ? "3" : v(f, "estado");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> sv : services(user)) {
                    if (state.equals(s(sv, "estado_servicio"))) {
                        list.add(pick(sv, HISTORY_KEYS));
                    }
                }
                return list.isEmpty() ? code("201") : put(code("200"), "servicios", list);
            }
            case "clic_to_call":
            case "clic_to_call_emergency": {
                if (user == null) {
                    return code("404");
                }
                boolean sos = option.equals("clic_to_call_emergency");
                Map<String, Object> call = pick(user, "id_usu", "celular_1_usu");
                call.put("tipo", sos ? v(f, "mensaje").replaceAll("^SOS ([^\\s,]+).*$", "$1") : "llamada");
                call.put("mensaje", v(f, "mensaje"));
                call.put("direccion", v(f, "direccion"));
                call.put("fecha", now("yyyy-MM-dd HH:mm:ss"));
                table("llamadas").add(call);
                System.out.println((sos ? "SOS " : "CALLBACK ") + s(user, "id_usu") + " " + s(call, "tipo"));
                return code("200");
            }
            default:
                return code("0");
        }
    }

    Map<String, Object> createService(Map<String, Object> user, Map<String, String> f) {
        Map<String, Object> p = null;
        for (Map<String, Object> x : policies(user)) {
            p = s(x, "id_poliza").equals(v(f, "id_poliza")) ? x : p;
        }
        Map<String, Object> cat = find("servicios_catalogo", "id_servicio", v(f, "id_servicio"));
        if (p == null || cat == null) {
            return code("0");
        }
        for (Map<String, Object> sv : services(user)) {
            if (s(sv, "id_servicio").equals(s(cat, "id_servicio")) && IN_PROGRESS.contains(s(sv, "estado_servicio"))) {
                return put(code("403"), "nombre_servicio", s(sv, "nombre_servicio"));
            }
        }
        if ("0".equals(remaining(user, p, s(cat, "idsub_categoria")))) {
            return code("0");
        }
        Date requested = parseSolicitud(v(f, "fecha_solicitud"));
        Date created = new Date();
        Map<String, Object> sv = new LinkedHashMap<>();
        sv.putAll(f);
        sv.remove("key");
        sv.remove("option");
        sv.put("id_serv_sol_sel", nextId("servicios", "id_serv_sol_sel"));
        sv.put("id_serv_sol", nextId("servicios", "id_serv_sol"));
        sv.put("exp", "EXP-" + new SimpleDateFormat("yyyy").format(created) + "-" + sv.get("id_serv_sol_sel"));
        sv.put("id_usu", s(user, "id_usu"));
        sv.put("estado_servicio", requested != null && requested.after(created) ? "10" : "1");
        sv.put("fecha_sol", new SimpleDateFormat("yyyy-MM-dd").format(created));
        sv.put("hora_sol", new SimpleDateFormat("HH:mm").format(created));
        sv.put("fecha_ser", new SimpleDateFormat("yyyy-MM-dd").format(requested != null ? requested : created));
        sv.put("hora_ser", new SimpleDateFormat("HH:mm").format(requested != null ? requested : created));
        sv.put("nombre_cliente", s(user, "nombre_usu"));
        sv.put("ape_cliente", s(user, "ape_usu"));
        sv.put("tel_cel_soli", v(f, "celular_1"));
        sv.put("placa_asis_cliente", v(f, "placa"));
        sv.put("direccion_destino", v(f, "servicio_dir_hasta"));
        String[] cityDep = v(f, "ciudad_dep_desde").split(",", 2);
        sv.put("dep_nom_desde", cityDep.length > 1 ? cityDep[1].trim() : "");
        complete(sv);
        table("servicios").add(sv);
        Map<String, Object> r = put(code("200"), "nombre_servicio", s(sv, "nombre_servicio"));
        return put(put(r, "id_serv_sol_sel", s(sv, "id_serv_sol_sel")), "exp", s(sv, "exp"));
    }

    Map<String, Object> rate(Map<String, Object> user, Map<String, String> f) {
        Map<String, Object> sv = find("servicios", "id_serv_sol_sel", v(f, "id_serv_sol_sel"));
        if (sv == null || user == null || !s(sv, "id_usu").equals(s(user, "id_usu"))) {
            return code("404");
        }
        double score;
        try {
            score = Double.parseDouble(v(f, "puntuacion").replace(',', '.'));
        } catch (NumberFormatException e) {
            return code("0");
        }
        sv.put("puntaje", v(f, "puntuacion"));
        Map<String, Object> rating = pick(sv, "id_usu", "id_serv_sol_sel");
        rating.put("puntuacion", v(f, "puntuacion"));
        rating.put("comentario", v(f, "comentario"));
        rating.put("idmensaje_usuario_push", v(f, "idmensaje_usuario_push"));
        rating.put("fecha", now("yyyy-MM-dd HH:mm:ss"));
        table("calificaciones").add(rating);
        // The rate-me message is handled: marked read (a push-opened rating sends no message id).
        for (Map<String, Object> m : all("mensajes", "id_serv_sol_sel", s(sv, "id_serv_sol_sel"))) {
            boolean same = s(m, "idmensaje_usuario_push").equals(v(f, "idmensaje_usuario_push")) || "30".equals(s(m, "tipo_accion"));
            if (same && "1".equals(s(m, "estado_mens"))) {
                m.put("estado_mens", "2");
            }
        }
        String idPqrs = "";
        if (score < 8) {
            idPqrs = "PQR-" + (table("pqrs").size() + 1);
            Map<String, Object> pq = new LinkedHashMap<>(rating);
            pq.put("id_pqrs", idPqrs);
            pq.put("archivos", new ArrayList<Object[]>());
            table("pqrs").add(pq);
        }
        return put(code("200"), "id_pqrs", idPqrs);
    }

    // ---------------------------------------------------------------- socket.io

    void startSocket(int port) {
        Configuration cfg = new Configuration();
        cfg.setHostname("127.0.0.1");
        cfg.setPort(port);
        cfg.getSocketConfig().setReuseAddress(true);
        SocketIOServer io = new SocketIOServer(cfg);
        io.getNamespace(Namespace.DEFAULT_NAME).addAuthTokenListener(new AuthTokenListener() {
            @Override
            public AuthTokenResult getAuthTokenResult(Object auth, SocketIOClient client) {
                String id = auth instanceof Map ? s((Map<?, ?>) auth, "id_usu") : "";
                boolean known;
                synchronized (db) {
                    known = !id.isEmpty() && find("usuarios", "id_usu", id) != null;
                }
                System.out.println("SOCKET auth " + id + (known ? " ok" : " refused"));
                if (known) {
                    client.set("id_usu", id);
                    return AuthTokenResult.AuthTokenResultSuccess;
                }
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("message", "unauthorized");
                error.put("data", Collections.singletonMap("type", "UnauthorizedError"));
                return new AuthTokenResult(false, error);
            }
        });
        io.addEventListener("onCancelService", Map.class, (client, data, ack) -> {
            synchronized (db) {
                Map<String, Object> relay = new LinkedHashMap<>();
                relay.put("id_sss", s(data, "id_sss"));
                relay.put("id_usu", client.get("id_usu") == null ? "" : client.get("id_usu"));
                relay.put("estado_servicio", s(find("servicios", "id_serv_sol_sel", s(data, "id_sss")), "estado_servicio"));
                relay.put("fecha", now("yyyy-MM-dd HH:mm:ss"));
                table("cancelaciones_socket").add(relay);
                System.out.println("SOCKET onCancelService " + relay.get("id_sss") + " estado=" + relay.get("estado_servicio"));
            }
        });
        io.start();
    }

    // ---------------------------------------------------------------- data

    List<Map<String, Object>> table(String name) {
        return db.get(name);
    }

    Map<String, Object> find(String table, String key, String value) {
        for (Map<String, Object> r : table(table)) {
            if (s(r, key).equalsIgnoreCase(value)) {
                return r;
            }
        }
        return null;
    }

    List<Map<String, Object>> all(String table, String key, String value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : table(table)) {
            if (s(r, key).equals(value)) {
                list.add(r);
            }
        }
        return list;
    }

    String nextId(String table, String key) {
        long max = 0;
        for (Map<String, Object> r : table(table)) {
            max = Math.max(max, Long.parseLong(s(r, key)));
        }
        return String.valueOf(max + 1);
    }

    List<Map<String, Object>> policies(Map<String, Object> user) {
        return user == null ? new ArrayList<Map<String, Object>>() : all("polizas", "documento", s(user, "ced_usu"));
    }

    Map<String, Object> policy(Map<String, Object> user, String codPoliza) {
        for (Map<String, Object> p : policies(user)) {
            if (s(p, "cod_poliza").equals(codPoliza)) {
                return p;
            }
        }
        return null;
    }

    Map<String, Object> limits(Map<String, Object> policy) {
        return (Map<String, Object>) policy.get("limites");
    }

    List<Map<String, Object>> subcategories(Map<String, Object> policy, String idTipoApp) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> sub : policy == null ? list : all("subcategorias", "id_tipo_app", idTipoApp)) {
            if (limits(policy).containsKey(s(sub, "idsub_categoria"))) {
                list.add(sub);
            }
        }
        return list;
    }

    // Remaining uses: the policy's limit minus the services of that subcategory the user requested ("99" = unlimited).
    String remaining(Map<String, Object> user, Map<String, Object> policy, String idSub) {
        String limit = s(limits(policy), idSub);
        if (limit.equals("99")) {
            return limit;
        }
        int used = 0;
        for (Map<String, Object> sv : services(user)) {
            used += s(sv, "id_poliza").equals(s(policy, "id_poliza")) && s(sv, "sub_tipo_app").equals(idSub) ? 1 : 0;
        }
        return String.valueOf(Math.max(0, (limit.isEmpty() ? 0 : Integer.parseInt(limit)) - used));
    }

    // The user's services, newest first.
    List<Map<String, Object>> services(Map<String, Object> user) {
        List<Map<String, Object>> list = user == null ? new ArrayList<Map<String, Object>>() : all("servicios", "id_usu", s(user, "id_usu"));
        Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(s(b, "id_serv_sol_sel")), Long.parseLong(s(a, "id_serv_sol_sel"))));
        return list;
    }

    // Fills a service with its catalogue names, its technician and "" for every key the app reads.
    void complete(Map<String, Object> sv) {
        Map<String, Object> cat = find("servicios_catalogo", "id_servicio", s(sv, "id_servicio"));
        Map<String, Object> sub = find("subcategorias", "idsub_categoria", s(cat, "idsub_categoria"));
        sv.put("nombre_servicio", s(cat, "nombre_servicio"));
        sv.put("abre_nombre_servicio", s(cat, "nombre_servicio"));
        sv.put("sub_tipo_app", s(cat, "idsub_categoria"));
        sv.put("nombre_sub_categoria", s(sub, "nombre_sub_categoria"));
        Map<String, Object> tec = find("tecnicos", "id_prov_tec", s(sv, "id_prov_tec"));
        for (String k : TECH_KEYS) {
            sv.put(k, s(tec, k));
        }
        for (String k : ALL_DATA) {
            sv.put(k, s(sv, k));
        }
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list, final String key) {
        Collections.sort(list, (a, b) -> s(b, key).compareTo(s(a, key)));
        return list;
    }

    // "dd-MM-yyyy hh:mm:ss a" as es-CO writes it ("a. m." / "p. m."); null when it does not parse.
    static Date parseSolicitud(String text) {
        Matcher m = Pattern.compile("(\\d{1,2})-(\\d{1,2})-(\\d{4}) (\\d{1,2}):(\\d{2}):(\\d{2})(.*)").matcher(text.trim());
        if (!m.matches()) {
            return null;
        }
        String marker = m.group(7).replaceAll("[\\s.\\u00a0\\u202f]", "").toLowerCase();
        int hour = Integer.parseInt(m.group(4));
        if (marker.startsWith("p")) {
            hour = hour % 12 + 12;
        } else if (marker.startsWith("a")) {
            hour = hour % 12;
        }
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        c.set(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(1)),
                hour, Integer.parseInt(m.group(5)), Integer.parseInt(m.group(6)));
        try {
            return c.getTime();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- small helpers

    static String s(Map<?, ?> m, String k) {
        Object o = m == null ? null : m.get(k);
        return o == null ? "" : String.valueOf(o);
    }

    static String v(Map<String, String> f, String k) {
        return s(f, k);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static Map<String, Object> code(String code) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        return r;
    }

    static Map<String, Object> put(Map<String, Object> r, String k, Object value) {
        r.put(k, value);
        return r;
    }

    static Map<String, Object> with(Map<String, Object> r, Map<String, Object> more) {
        r.putAll(more);
        return r;
    }

    // Copies the keys as strings, "" when missing; "out=in" renames.
    static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) {
            int i = k.indexOf('=');
            r.put(i < 0 ? k : k.substring(0, i), s(src, i < 0 ? k : k.substring(i + 1)));
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String body, Map<String, String> f) throws IOException {
        if (body == null) {
            return;
        }
        for (String kv : body.split("&")) {
            if (!kv.isEmpty()) {
                int i = kv.indexOf('=');
                f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        URLDecoder.decode(i < 0 ? "" : kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    // Text parts go to f (a JSON-quoted value is unquoted); parts with a filename go to files as {name, bytes}.
    static void parseMultipart(byte[] body, String boundary, Map<String, String> f, List<Object[]> files) {
        byte[] delim = ("--" + boundary).getBytes(LATIN1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < body.length) {
            int start = pos + delim.length;
            if (body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0) {
                break;
            }
            String headers = new String(body, start, hdrEnd - start, UTF8);
            byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("\\bfilename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                files.add(new Object[]{file.group(1), data});
            } else if (name.find()) {
                String text = new String(data, UTF8);
                f.put(name.group(1), text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text);
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
