// Stand-in for the Haigou/GalleRio backend server: the in-memory data (seeded from seed.json), the
// sessions, the uploaded files and the table of remote methods that StubServer serves over XML-RPC
// and JSON-RPC. Replies are shaped as the client's helpers read them: structs as HashMap, lists as
// Object[], whole numbers as Integer, no null anywhere.
package gallerio.stub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import com.fasterxml.jackson.databind.ObjectMapper;

final class Backend {

	/** A fault reply: an XML-RPC fault or a JSON-RPC error with this code and message. */
	static final class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fault(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static final class Session {
		final String id;
		String uid;

		Session(String id) {
			this.id = id;
		}
	}

	interface Method {
		Object call(Object[] p, Session s) throws Exception;
	}

	private static final String[] PRODUCT_PRIVATE = {"cid", "bid", "gid", "sale_key"};

	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, Object> seed;
	private final List<Map<String, Object>> users, products, stores, coupons, saleItems;
	private final List<Map<String, Object>> pois, comments, activities, groups, messages;
	private final List<Map<String, Object>> invitations = new ArrayList<Map<String, Object>>();
	private final Map<String, Map<String, Object>> vocabularies = new LinkedHashMap<String, Map<String, Object>>();
	private int nextId = 5000;

	@SuppressWarnings("unchecked")
	Backend(String base) {
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
			seed = new ObjectMapper().readValue(text, LinkedHashMap.class);
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("Cannot read gallerio/stub/seed.json from the class path", e);
		}
		users = list("users");
		products = list("products");
		stores = list("stores");
		coupons = list("coupons");
		saleItems = list("sale_items");
		pois = list("pois");
		comments = list("comments");
		activities = list("activities");
		groups = list("groups");
		messages = list("messages");
		for (Map<String, Object> v : list("vocabularies")) {
			vocabularies.put(str(v.get("id")), v);
		}
		// a store inside a mall is where its mall is
		for (Map<String, Object> s : stores) {
			Map<String, Object> mall = find(stores, "id", s.get("mid"));
			if (s.get("location") == null && mall != null) {
				s.put("location", mall.get("location"));
			}
		}
		registerUserMethods();
		registerProductMethods();
		registerSocialMethods();
	}

	// ------------------------------------------------------------------ dispatch

	boolean has(String method) {
		return methods.containsKey(method);
	}

	String sessionName() {
		return str(seed.get("session_name"));
	}

	Object geo() {
		return seed.get("geo");
	}

	/** The session of a Cookie value; null when there is none or it has ended. */
	synchronized Session session(String sessid) {
		return sessid == null ? null : sessions.get(sessid);
	}

	/** Runs one remote method; any failure becomes a Fault. */
	synchronized Object call(String method, Object[] params, Session session) {
		try {
			return wire(methods.get(method).call(params, session));
		} catch (Fault f) {
			throw f;
		} catch (Exception e) {
			throw new Fault(500, method + ": " + e);
		}
	}

	/** The bytes of a seeded or uploaded file, or null. */
	synchronized byte[] file(String name) throws IOException {
		if (!name.matches("[A-Za-z0-9._-]+")) {
			return null;
		}
		if (uploads.containsKey(name)) {
			return uploads.get(name);
		}
		try (InputStream in = Backend.class.getResourceAsStream("files/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	/** The wire shape of a value: maps to HashMap and lists to Object[] (nulls dropped), longs to Integer. */
	static Object wire(Object value) {
		if (value instanceof Map) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (e.getValue() != null) {
					map.put(String.valueOf(e.getKey()), wire(e.getValue()));
				}
			}
			return map;
		} else if (value instanceof Collection || value instanceof Object[]) {
			Collection<?> in = (value instanceof Collection) ? (Collection<?>) value : Arrays.asList((Object[]) value);
			List<Object> out = new ArrayList<Object>();
			for (Object o : in) {
				if (o != null) {
					out.add(wire(o));
				}
			}
			return out.toArray();
		} else if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
			return ((Long) value).intValue();
		}
		return value;
	}

	// ------------------------------------------------------------------ users and sessions

	private void registerUserMethods() {
		// [({device})] -> {sessid, session_name}; a caller whose cookie names a live session keeps it
		methods.put("m-user.connect", (p, s) -> sessionReply(s != null ? s : newSession(), false));
		// [name, password, ({device})]
		methods.put("m-user.login", (p, s) -> {
			Map<String, Object> user = findUser(str(p, 0));
			if (user == null || !str(p, 1).equals(user.get("password"))) {
				throw new Fault(401, "Wrong username or password.");
			}
			return login(s, user);
		});
		// [accessToken, ({device})]: the user of that token, created on first use
		methods.put("m-user.fblogin", (p, s) -> {
			String token = str(p, 0);
			if (token.isEmpty()) {
				throw new Fault(401, "No access token.");
			}
			Map<String, Object> user = find(users, "fb_token", token);
			if (user == null) {
				String id = newId();
				user = newMap("id", id, "name", "fb-user-" + id, "email", "fb-user-" + id + "@haigou.example",
						"fullname", "Facebook User " + id, "fb_token", token, "created", now(), "updated", now());
				users.add(user);
			}
			return login(s, user);
		});
		// [{name, email, password, image?, location?, device, ...}]
		methods.put("m-user.register", (p, s) -> {
			Map<String, Object> req = map(p, 0);
			String name = str(req.get("name")), email = str(req.get("email"));
			if (name.isEmpty() || str(req.get("password")).isEmpty()) {
				throw new Fault(400, "Name and password are required.");
			}
			if (findUser(name) != null || (!email.isEmpty() && findUser(email) != null)) {
				throw new Fault(409, "The name " + name + " is already taken.");
			}
			Map<String, Object> user = newMap("id", newId(), "name", name, "email", email.isEmpty() ? name : email,
					"password", str(req.get("password")), "created", now(), "updated", now());
			setProfile(user, req);
			users.add(user);
			return login(s, user);
		});
		// [{uid, name, email}] -> whether that user exists
		methods.put("m-user.recoverPassword", (p, s) -> {
			Map<String, Object> req = map(p, 0);
			return find(users, "id", req.get("uid")) != null || findUser(str(req.get("name"))) != null
					|| findUser(str(req.get("email"))) != null;
		});
		// [{uid, password?, image?, phone?, fullname?, ...}] -> the user; only the signed-in user himself
		methods.put("m-user.update", (p, s) -> {
			Map<String, Object> req = map(p, 0);
			Map<String, Object> user = me(s);
			if (req.get("uid") != null && !str(req.get("uid")).equals(user.get("id"))) {
				throw new Fault(403, "Access denied.");
			}
			setProfile(user, req);
			user.put("updated", now());
			return user(user);
		});
		methods.put("m-user.logout", (p, s) -> {
			if (s != null) {
				sessions.remove(s.id);
			}
			return Boolean.TRUE;
		});
		// [keyword, ({index, size})] -> users whose name, full name or e-mail holds the keyword
		methods.put("m-user.search", (p, s) -> {
			String q = str(p, 0).toLowerCase();
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> u : users) {
				if ((str(u.get("name")) + " " + str(u.get("fullname")) + " " + str(u.get("email"))).toLowerCase().contains(q)) {
					found.add(user(u));
				}
			}
			return page(found, p.length > 1 ? p[1] : null);
		});
	}

	private Session newSession() {
		Session session = new Session(UUID.randomUUID().toString().replace("-", ""));
		sessions.put(session.id, session);
		return session;
	}

	private Map<String, Object> sessionReply(Session session, boolean withUser) {
		Map<String, Object> reply = newMap("sessid", session.id, "session_name", sessionName());
		if (withUser) {
			reply.put("user", user(find(users, "id", session.uid)));
			reply.put("icr", str(seed.get("icr")));
		}
		return reply;
	}

	private Map<String, Object> login(Session s, Map<String, Object> user) {
		Session session = s != null ? s : newSession();
		session.uid = str(user.get("id"));
		return sessionReply(session, true);
	}

	/** The signed-in user of the call, or a fault. */
	private Map<String, Object> me(Session s) {
		Map<String, Object> user = s == null ? null : find(users, "id", s.uid);
		if (user == null) {
			throw new Fault(403, "Access denied: not signed in.");
		}
		return user;
	}

	private Map<String, Object> findUser(String nameOrEmail) {
		for (Map<String, Object> u : users) {
			if (!nameOrEmail.isEmpty() && (nameOrEmail.equalsIgnoreCase(str(u.get("name")))
					|| nameOrEmail.equalsIgnoreCase(str(u.get("email"))))) {
				return u;
			}
		}
		return null;
	}

	private void setProfile(Map<String, Object> user, Map<String, Object> req) {
		for (String key : new String[] {"password", "phone", "fullname", "wechat_id", "qq_id", "weibo_id"}) {
			if (req.get(key) instanceof String) {
				user.put(key, req.get(key));
			}
		}
		Object image = req.get("image");
		if (image instanceof Map && ((Map<?, ?>) image).get("file") != null) {
			user.put("image", keepUpload((Map<?, ?>) image));
		} else if (image instanceof Map && ((Map<?, ?>) image).get("filepath") != null) {
			user.put("image", str(((Map<?, ?>) image).get("filepath")));
		} else if (image instanceof String && !((String) image).isEmpty()) {
			user.put("image", image);
		}
	}

	/** Keeps an uploaded {file: base64, filepath: name} and returns its path "/files/<stored name>". */
	private String keepUpload(Map<?, ?> file) {
		byte[] data = Base64.getMimeDecoder().decode(str(file.get("file")));
		String name = str(file.get("filepath"));
		name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		if (!name.contains(".")) {
			name += (data.length > 1 && (data[0] & 0xff) == 0x89) ? ".png" : ".jpg";
		}
		name = "upload-" + newId() + "-" + name;
		uploads.put(name, data);
		return "/files/" + name;
	}

	/** A user as sent: no password, no token. */
	private static Map<String, Object> user(Map<String, Object> u) {
		if (u == null) {
			return null;
		}
		Map<String, Object> out = new HashMap<String, Object>(u);
		out.remove("password");
		out.remove("fb_token");
		return out;
	}

	// ------------------------------------------------------------------ products, stores, deals, taxonomy

	private void registerProductMethods() {
		// [rid, field] -> [{bid, cid, gid}] distinct, from the products
		methods.put("m-product.retrieveProductMatrix", (p, s) -> {
			Set<Map<String, Object>> matrix = new LinkedHashSet<Map<String, Object>>();
			for (Map<String, Object> pr : products) {
				matrix.add(newMap("bid", pr.get("bid"), "cid", pr.get("cid"), "gid", pr.get("gid")));
			}
			return matrix;
		});
		// ["cat,gender,brand", "index,size" or "", fields]; an empty part means all, a category
		// matches the products of its sub-categories too
		methods.put("m-product.searchByTerms", (p, s) -> {
			String[] t = (str(p, 0) + ",,").split(",", -1);
			return page(products(pr -> (t[0].isEmpty() || inCategory(str(pr.get("cid")), t[0].trim()))
					&& (t[1].isEmpty() || t[1].trim().equals(pr.get("gid")))
					&& (t[2].isEmpty() || t[2].trim().equals(pr.get("bid")))), str(p, 1));
		});
		// ["sale_key=K", page, fields]
		methods.put("m-product.retrieveHotProducts", (p, s) -> {
			String[] kv = str(p, 0).split("=", 2);
			return page(products(pr -> kv.length == 2 && kv[1].trim().equals(pr.get(kv[0].trim()))), str(p, 1));
		});
		// [id]: the product of that id, else the first product of the category with that term id
		methods.put("m-product.retrieve", (p, s) -> {
			String id = str(p, 0);
			List<Object> found = products(pr -> id.equals(pr.get("id")));
			if (found.isEmpty()) {
				found = products(pr -> inCategory(str(pr.get("cid")), id));
			}
			if (found.isEmpty()) {
				throw new Fault(404, "No such product: " + id);
			}
			return found.get(0);
		});
		// ["mid:null from:LAT,LON,R,km" | "chain_store:NAME from:LAT,LON,R,km", page, fields]
		methods.put("m-vendor.search", (p, s) -> searchStores(str(p, 0), str(p, 1)));
		// [mallId, page, fields] -> the stores in that mall
		methods.put("m-vendor.retrieveStores", (p, s) -> {
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> st : stores) {
				if (str(p, 0).equals(st.get("mid"))) {
					found.add(store(st));
				}
			}
			return page(found, str(p, 1));
		});
		// [filter, order] -> the coupons whose title, detail or chain store holds the filter
		methods.put("m-coupon.search", (p, s) -> {
			String q = str(p, 0).toLowerCase();
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> c : coupons) {
				if ((str(c.get("title")) + " " + str(c.get("detail")) + " " + str(c.get("chain_store"))).toLowerCase().contains(q)) {
					Map<String, Object> out = new HashMap<String, Object>(c);
					out.put("images", images(c.get("images")));
					found.add(out);
				}
			}
			return found;
		});
		// [page, fields] -> the sale items, sticky first
		methods.put("m-sale_item.retrieveHotItems", (p, s) -> {
			List<Object> items = new ArrayList<Object>(saleItems);
			items.sort(Comparator.comparing(o -> -Integer.parseInt(str(((Map<?, ?>) o).get("sticky")))));
			return page(items, str(p, 0));
		});
		// [vid] -> {id, name, terms: [{tid, name, description, vid, image_url?, parent?}]}, parents first
		methods.put("m-taxonomy.retrieveVocabulary", (p, s) -> {
			Map<String, Object> v = vocabularies.get(str(p, 0));
			if (v == null) {
				throw new Fault(404, "No such vocabulary: " + str(p, 0));
			}
			List<Object> terms = new ArrayList<Object>();
			for (Object t : (List<?>) v.get("terms")) {
				Map<String, Object> term = new HashMap<String, Object>(cast(t));
				term.put("vid", v.get("id"));
				terms.add(term);
			}
			return newMap("id", v.get("id"), "name", v.get("name"), "terms", terms);
		});
	}

	/** Whether category cid is cat or lies under it (vocabulary 6). */
	private boolean inCategory(String cid, String cat) {
		for (int depth = 0; !cid.isEmpty() && depth < 10; depth++) {
			if (cid.equals(cat)) {
				return true;
			}
			Map<String, Object> term = null;
			for (Object t : (List<?>) vocabularies.get("6").get("terms")) {
				if (cid.equals(cast(t).get("tid"))) {
					term = cast(t);
				}
			}
			cid = term == null ? "" : str(term.get("parent"));
		}
		return false;
	}

	/** The products that pass, as sent: "image" an array of image structs, "tid" the category. */
	private List<Object> products(Predicate<Map<String, Object>> test) {
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> pr : products) {
			if (test.test(pr)) {
				Map<String, Object> out = new HashMap<String, Object>(pr);
				for (String key : PRODUCT_PRIVATE) {
					out.remove(key);
				}
				out.put("tid", pr.get("cid"));
				out.put("image", images(pr.get("image")));
				found.add(out);
			}
		}
		return found;
	}

	private List<Object> searchStores(String filter, String page) {
		int from = filter.lastIndexOf("from:");
		String match = (from < 0 ? filter : filter.substring(0, from)).trim();
		String[] near = from < 0 ? new String[0] : filter.substring(from + 5).trim().split(",");
		String[] kv = match.split(":", 2);
		final double lat = near.length >= 3 ? Double.parseDouble(near[0].trim()) : 0;
		final double lon = near.length >= 3 ? Double.parseDouble(near[1].trim()) : 0;
		double radius = near.length >= 3 ? Double.parseDouble(near[2].trim()) : Double.MAX_VALUE;
		if (near.length >= 4 && near[3].trim().startsWith("mi")) {
			radius *= 1.609344;
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> st : stores) {
			boolean ok = kv.length < 2 || (kv[1].trim().equals("null") ? st.get(kv[0].trim()) == null
					: kv[1].trim().equalsIgnoreCase(str(st.get(kv[0].trim()))));
			if (ok && (near.length < 3 || distance(st, lat, lon) <= radius)) {
				found.add(st);
			}
		}
		found.sort(Comparator.comparingDouble(st -> near.length < 3 ? 0 : distance(st, lat, lon)));
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> st : found) {
			out.add(store(st));
		}
		return page(out, page);
	}

	/** Great-circle distance in km from (lat, lon) to a store. */
	private static double distance(Map<String, Object> store, double lat, double lon) {
		Map<String, Object> loc = cast(store.get("location"));
		if (loc == null) {
			return Double.MAX_VALUE;
		}
		double la = Math.toRadians(Double.parseDouble(str(loc.get("latitude"))));
		double lo = Math.toRadians(Double.parseDouble(str(loc.get("longitude"))));
		double a = Math.pow(Math.sin((la - Math.toRadians(lat)) / 2), 2) + Math.cos(la) * Math.cos(Math.toRadians(lat))
				* Math.pow(Math.sin((lo - Math.toRadians(lon)) / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(a));
	}

	private static Map<String, Object> store(Map<String, Object> st) {
		Map<String, Object> out = new HashMap<String, Object>(st);
		out.remove("mid");
		return out;
	}

	/** Image paths as image structs {id, thumbnail, preview, original}. */
	private static List<Object> images(Object paths) {
		List<Object> out = new ArrayList<Object>();
		if (paths instanceof List) {
			for (Object path : (List<?>) paths) {
				out.add(image(str(path)));
			}
		}
		return out;
	}

	private static Map<String, Object> image(String path) {
		String id = path.substring(path.lastIndexOf('/') + 1);
		return newMap("id", id, "title", id, "thumbnail", path, "preview", path, "original", path);
	}

	// ------------------------------------------------------------------ the common layer: places, friends, chat

	private void registerSocialMethods() {
		// [aid, tid] -> all places (of term tid when given)
		methods.put("m-poi.retrieveAll", (p, s) -> pois(poi -> str(p, 1).isEmpty() || terms(poi).contains(str(p, 1)), null));
		// [uid, ({index, size}), term] -> the places the user added
		methods.put("m-poi.searchByUsers", (p, s) -> page(pois(poi -> str(p, 0).equals(poi.get("uid")), null),
				p.length > 1 ? p[1] : null));
		// [{included, excluded, any, terms, uid, location}, page "index,size" (the manager's uid slot)]
		methods.put("m-poi.search", (p, s) -> {
			Map<String, Object> c = map(p, 0);
			Map<?, ?> loc = c.get("location") instanceof Map ? (Map<?, ?>) c.get("location") : null;
			return page(pois(poi -> matches(poi, c) && near(poi, loc), loc), str(p, 1));
		});
		// [{country, state, county, proximity: {latitude, longitude, radius: "a,b"}}, units, term, integer]
		methods.put("m-poi.searchByLocation", (p, s) -> pois(poi -> near(poi, map(p, 0)), map(p, 0)));
		methods.put("m-poi.retrieve", (p, s) -> poi(place(str(p, 0)), null));
		// [aid, uid] -> true; the signed-in user checks in (an activity)
		methods.put("m-poi.checkin", (p, s) -> {
			Map<String, Object> me = me(s), place = place(str(p, 0));
			activities.add(newMap("id", newId(), "uid", me.get("id"), "type", "checkin", "timestamp", now(),
					"message", me.get("name") + " checked in at " + place.get("title"), "poi", place.get("id")));
			return Boolean.TRUE;
		});
		// [{title, description, location, image: [{title, file: {file, filepath}}...], schedules, taxonomy}]
		methods.put("m-poi.create", (p, s) -> {
			Map<String, Object> req = map(p, 0), me = me(s);
			List<Object> paths = new ArrayList<Object>();
			for (Object img : req.get("image") instanceof Object[] ? (Object[]) req.get("image") : new Object[] {req.get("image")}) {
				Object file = img instanceof Map ? ((Map<?, ?>) img).get("file") : null;
				if (file instanceof Map && ((Map<?, ?>) file).get("file") != null) {
					paths.add(keepUpload((Map<?, ?>) file));
				} else if (file instanceof Map) {
					paths.add(str(((Map<?, ?>) file).get("filepath")));
				}
			}
			Map<String, Object> place = newMap("id", newId(), "title", str(req.get("title")),
					"description", str(req.get("description")), "uid", me.get("id"), "created", now(), "updated", now(),
					"image", paths, "location", req.get("location"), "schedules", req.get("schedules"),
					"terms", req.get("taxonomy") instanceof Object[] ? Arrays.asList((Object[]) req.get("taxonomy"))
							: Arrays.asList(str(req.get("taxonomy")).split(",")));
			pois.add(place);
			return poi(place, null);
		});
		// [({index, size}), target] -> the signed-in user's favourite places (none for no user)
		methods.put("m-favorite.retrieveAttractions", (p, s) -> {
			List<?> ids = s == null || s.uid == null ? null : (List<?>) cast(seed.get("favorites")).get(s.uid);
			return page(pois(poi -> ids != null && ids.contains(poi.get("id")), null), p.length > 0 ? p[0] : null);
		});
		// [oid, page, fields] -> the comments on that object
		methods.put("m-comment.retrieveAll", (p, s) -> {
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> c : comments) {
				if (str(p, 0).equals(c.get("oid"))) {
					found.add(comment(c));
				}
			}
			return page(found, str(p, 1));
		});
		// [{uid, start, end, object_type, detail, activity_type, location}] -> {activity: [...]}, newest first
		methods.put("m-activity.retrieve", (p, s) -> newMap("activity", activities(map(p, 0), false)));
		// the same, the newest activity of each day
		methods.put("m-activity.retrievePerDay", (p, s) -> newMap("activity", activities(map(p, 0), true)));
		// [] -> the signed-in user's connections (none for no user)
		methods.put("m-connection.retrieveConnections", (p, s) -> {
			List<Object> found = new ArrayList<Object>();
			for (String uid : friends(s == null ? null : s.uid)) {
				found.add(user(find(users, "id", uid)));
			}
			return found;
		});
		// [{uid, name, mail}] -> the invitation {id, inviter, invitee, created, updated}
		methods.put("m-connection.invite", (p, s) -> {
			Map<String, Object> req = map(p, 0), me = me(s);
			Map<String, Object> invitee = find(users, "id", req.get("uid"));
			invitee = invitee != null ? invitee : findUser(str(req.get("name")));
			invitee = invitee != null ? invitee : findUser(str(req.get("mail")));
			if (invitee == null) {
				throw new Fault(404, "No such user.");
			}
			Map<String, Object> invitation = newMap("id", newId(), "inviter", user(me), "invitee", user(invitee),
					"created", now(), "updated", now());
			invitations.add(invitation);
			return invitation;
		});
		// [uid, type, message] -> the new message id; from the signed-in user
		methods.put("m-message.send", (p, s) -> {
			if (find(users, "id", str(p, 0)) == null) {
				throw new Fault(404, "No such user: " + str(p, 0));
			}
			return post(me(s), str(p, 0), 0, str(p, 1), str(p, 2));
		});
		// [gid, group, message] -> the new message id; to a group of the signed-in user
		methods.put("m-message.sendGroup", (p, s) -> {
			Map<String, Object> me = me(s), group = find(groups, "id", str(p, 0));
			if (group == null || !((List<?>) group.get("members")).contains(me.get("id"))) {
				throw new Fault(404, "No such group of yours: " + str(p, 0));
			}
			return post(me, str(p, 0), 1, str(p, 1), str(p, 2));
		});
		// [mid] -> true; only the author deletes a message
		methods.put("m-message.deleteMessage", (p, s) -> {
			Map<String, Object> me = me(s), message = find(messages, "id", str(p, 0));
			if (message == null || !me.get("id").equals(message.get("uid"))) {
				throw new Fault(404, "No such message of yours: " + str(p, 0));
			}
			messages.remove(message);
			return Boolean.TRUE;
		});
		// [] -> one summary per conversation of the signed-in user (none for no user)
		methods.put("m-message.retrieveSummaries", (p, s) -> {
			Map<String, Map<String, Object>> threads = new LinkedHashMap<String, Map<String, Object>>();
			String me = s == null || s.uid == null ? "" : s.uid;
			for (Map<String, Object> m : messages) {
				String thread = thread(m, me);
				if (thread == null) {
					continue;
				}
				boolean group = "1".equals(str(m.get("recipient_type")));
				Map<String, Object> sum = threads.computeIfAbsent(thread, t -> newMap("thread_id", t, "uid", me,
						"recipient", group ? m.get("recipient") : me.equals(m.get("uid")) ? m.get("recipient") : m.get("uid"),
						"recipient_type", group ? 1 : 0, "count_unread", 0, "count_total", 0, "last_posted", 0));
				sum.put("count_total", (Integer) sum.get("count_total") + 1);
				if (!((List<?>) m.get("read_by")).contains(me)) {
					sum.put("count_unread", (Integer) sum.get("count_unread") + 1);
				}
				sum.put("last_posted", Math.max((Integer) sum.get("last_posted"), ((Number) m.get("created")).intValue()));
			}
			return threads.values();
		});
	}

	private Map<String, Object> place(String id) {
		Map<String, Object> place = find(pois, "id", id);
		if (place == null) {
			throw new Fault(404, "No such place: " + id);
		}
		return place;
	}

	private static List<?> terms(Map<String, Object> poi) {
		return poi.get("terms") instanceof List ? (List<?>) poi.get("terms") : new ArrayList<Object>();
	}

	/** The places that pass, as sent; with a proximity filter each has its "distance" in metres. */
	private List<Object> pois(Predicate<Map<String, Object>> test, Map<?, ?> loc) {
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> poi : pois) {
			if (test.test(poi)) {
				found.add(poi(poi, loc));
			}
		}
		return found;
	}

	/** A place as sent: author, default image, image structs, taxonomy terms, comments. */
	private Map<String, Object> poi(Map<String, Object> poi, Map<?, ?> loc) {
		Map<String, Object> out = new HashMap<String, Object>(poi);
		out.remove("terms");
		out.put("type", "poi");
		out.put("author", user(find(users, "id", poi.get("uid"))));
		List<Object> images = images(poi.get("image"));
		out.put("image", images);
		if (!images.isEmpty()) {
			out.put("default_image", images.get(0));
		}
		List<Object> taxonomy = new ArrayList<Object>();
		for (Map<String, Object> v : vocabularies.values()) {
			for (Object t : (List<?>) v.get("terms")) {
				if (terms(poi).contains(cast(t).get("tid"))) {
					Map<String, Object> term = new HashMap<String, Object>(cast(t));
					term.put("vid", v.get("id"));
					taxonomy.add(term);
				}
			}
		}
		out.put("taxonomy", taxonomy);
		List<Object> remarks = new ArrayList<Object>();
		for (Map<String, Object> c : comments) {
			if (str(poi.get("id")).equals(c.get("oid"))) {
				remarks.add(comment(c));
			}
		}
		out.put("comment", remarks);
		Map<?, ?> prox = loc != null && loc.get("proximity") instanceof Map ? (Map<?, ?>) loc.get("proximity") : null;
		if (prox != null) {
			out.put("distance", 1000 * distance(poi, Double.parseDouble(str(prox.get("latitude"))),
					Double.parseDouble(str(prox.get("longitude")))));
		}
		return out;
	}

	private Map<String, Object> comment(Map<String, Object> c) {
		Map<String, Object> out = new HashMap<String, Object>(c);
		out.put("created_by", user(find(users, "id", c.get("uid"))));
		return out;
	}

	/** Criteria words: all of "included", one of "any", none of "excluded"; "terms" a term id or word; "uid". */
	private static boolean matches(Map<String, Object> poi, Map<String, Object> c) {
		String text = (str(poi.get("title")) + " " + str(poi.get("description"))).toLowerCase();
		Predicate<Object> has = w -> text.contains(str(w).toLowerCase());
		List<Object> included = words(c.get("included")), any = words(c.get("any"));
		boolean ok = included.stream().allMatch(has) && (any.isEmpty() || any.stream().anyMatch(has))
				&& words(c.get("excluded")).stream().noneMatch(has);
		if (!str(c.get("terms")).isEmpty()) {
			ok &= Arrays.stream(str(c.get("terms")).split(",")).anyMatch(t -> terms(poi).contains(t.trim()) || has.test(t.trim()));
		}
		return ok && (str(c.get("uid")).isEmpty() || str(c.get("uid")).equals(poi.get("uid")));
	}

	private static List<Object> words(Object value) {
		return value instanceof Object[] ? Arrays.asList((Object[]) value) : new ArrayList<Object>();
	}

	/** Location criteria: country, state, county and a proximity {latitude, longitude, radius "a,b" km}. */
	private static boolean near(Map<String, Object> poi, Map<?, ?> loc) {
		if (loc == null) {
			return true;
		}
		Map<String, Object> at = poi.get("location") instanceof Map ? cast(poi.get("location")) : new HashMap<String, Object>();
		for (String key : new String[] {"country", "state", "county"}) {
			if (loc.get(key) != null && !str(loc.get(key)).equalsIgnoreCase(str(at.get(key)))) {
				return false;
			}
		}
		if (loc.get("proximity") instanceof Map) {
			Map<?, ?> prox = (Map<?, ?>) loc.get("proximity");
			double radius = 0;
			for (String r : str(prox.get("radius")).split(",")) {
				radius = Math.max(radius, r.trim().isEmpty() ? 0 : Double.parseDouble(r.trim()));
			}
			return at.get("latitude") != null && distance(poi, Double.parseDouble(str(prox.get("latitude"))),
					Double.parseDouble(str(prox.get("longitude")))) <= radius;
		}
		return true;
	}

	/** Activities that pass the request (uid, start, end, activity_type, object_type), newest first. */
	private List<Object> activities(Map<String, Object> req, boolean perDay) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>(activities);
		found.sort(Comparator.comparingInt(a -> -((Number) a.get("timestamp")).intValue()));
		Set<Integer> days = new LinkedHashSet<Integer>();
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : found) {
			int time = ((Number) a.get("timestamp")).intValue();
			if ((req.get("uid") != null && !str(req.get("uid")).equals(a.get("uid")))
					|| (req.get("start") != null && time < Integer.parseInt(str(req.get("start"))))
					|| (req.get("end") != null && time > Integer.parseInt(str(req.get("end"))))
					|| (req.get("activity_type") != null && !str(req.get("activity_type")).equals(a.get("type")))
					|| (req.get("object_type") != null && !"poi".equals(str(req.get("object_type"))))
					|| (perDay && !days.add(time / 86400))) {
				continue;
			}
			Map<String, Object> place = poi(place(str(a.get("poi"))), null);
			Map<String, Object> activity = new HashMap<String, Object>(a);
			activity.remove("poi");
			activity.put("actors", Arrays.asList(user(find(users, "id", a.get("uid")))));
			activity.put("objects", Arrays.asList(place));
			activity.put("image", place.get("default_image"));
			out.add(activity);
		}
		return out;
	}

	private List<String> friends(String uid) {
		List<String> found = new ArrayList<String>();
		for (Object pair : (List<?>) seed.get("connections")) {
			List<?> two = (List<?>) pair;
			if (two.contains(uid)) {
				found.add(str(two.get(two.get(0).equals(uid) ? 1 : 0)));
			}
		}
		return found;
	}

	/** The conversation of a message as seen by user me ("u<a>-<b>" or "g<gid>"), or null if not his. */
	private String thread(Map<String, Object> m, String me) {
		String from = str(m.get("uid")), to = str(m.get("recipient"));
		if ("1".equals(str(m.get("recipient_type")))) {
			Map<String, Object> group = find(groups, "id", to);
			return group != null && ((List<?>) group.get("members")).contains(me) ? "g" + to : null;
		}
		if (!me.equals(from) && !me.equals(to)) {
			return null;
		}
		return "u" + (from.compareTo(to) < 0 ? from + "-" + to : to + "-" + from);
	}

	private String post(Map<String, Object> me, String to, int type, String title, String content) {
		String id = newId();
		List<Object> readBy = new ArrayList<Object>();
		readBy.add(me.get("id"));
		messages.add(newMap("id", id, "uid", me.get("id"), "recipient", to, "recipient_type", type,
				"title", title, "content", content, "created", now(), "read_by", readBy));
		return id;
	}

	// ------------------------------------------------------------------ small helpers

	/** A page "index,size" (or {index, size}) of a list; no page gives the whole list. */
	private static List<Object> page(List<Object> list, Object page) {
		int index, size;
		if (page instanceof Map) {
			index = Integer.parseInt(str(((Map<?, ?>) page).get("index")));
			size = Integer.parseInt(str(((Map<?, ?>) page).get("size")));
		} else if (page != null && str(page).contains(",")) {
			String[] parts = str(page).split(",");
			index = Integer.parseInt(parts[0].trim());
			size = Integer.parseInt(parts[1].trim());
		} else {
			return list;
		}
		int start = Math.min(list.size(), Math.max(0, index) * size);
		return list.subList(start, Math.min(list.size(), start + size));
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String key) {
		Object value = seed.get(key);
		return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<Map<String, Object>>();
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
		if (value != null) {
			for (Map<String, Object> m : list) {
				if (str(value).equals(str(m.get(key)))) {
					return m;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	private static Map<String, Object> newMap(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object[] p, int i) {
		return (p.length > i && p[i] instanceof Map) ? (Map<String, Object>) p[i] : new HashMap<String, Object>();
	}

	private static String str(Object[] p, int i) {
		return p.length > i ? str(p[i]) : "";
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private String newId() {
		return String.valueOf(++nextId);
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}
}
