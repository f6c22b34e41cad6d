/*
 * Stand-in for the app's backend (see StubServer): the in-memory store, seeded from a data file,
 * and the methods the app calls, each answered from the request and the store in the XML shapes
 * that calvelia.com.net.ResponseParser and the SOAP-reading screens read.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * None of these maps is synchronized; StubServer calls form, soap and version, and reads smsCodes,
 * users, drugs and cityPics, only while holding this store's monitor. Every record lives only in
 * memory, so registrations, carts, orders, comments, SMS codes and uploaded avatars last until the
 * server stops, and each start rebuilds the store from the data file. The single counter seq
 * numbers new records of every kind, starting at 1001, so ids of users, addresses, cart items,
 * orders and comments never collide with each other.
 */
final class Store {
	static final class User { int id; String phone, pwd, name, provinceId, province, cityId, city, areaId, area; byte[] avatar; int avatarVer; }
	static final class Address { int id, userId; String provinceId, province, cityId, city, areaId, area, address, name, phone, zip; boolean def; }
	static final class Drug { int id; String name, type, producer, spec, ingredient, usage; }
	static final class Item { int id, userId, drugId, count; }
	static final class Order { int id, userId; String name, phone, address, state, company, companyName, number, time; List<Item> items = new ArrayList<>(); List<String[]> events = new ArrayList<>(); }
	static final class Comment { int id, userId, type, quesId; String isPublic, content, time; }
	static final class Quiz { int id, type, training, places; String title, content; List<Integer> winners = new ArrayList<>(); }
	static final class Disp { int id; String name, address, tel, server, type, time, aim, pic; double lat, lng; boolean out; }
	static final class NewsClass { int id, parent; String name; }
	static final class News { int id, classId; String title, contents; }

	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<Integer, Address> addresses = new LinkedHashMap<>();
	final Map<Integer, Drug> drugs = new LinkedHashMap<>();
	final Map<Integer, Item> cart = new LinkedHashMap<>();
	final Map<Integer, Order> orders = new LinkedHashMap<>();
	final Map<Integer, Comment> comments = new LinkedHashMap<>();
	final Map<Integer, Quiz> quizzes = new LinkedHashMap<>();
	final Map<Integer, Disp> disps = new LinkedHashMap<>();
	final Map<Integer, NewsClass> classes = new LinkedHashMap<>();
	final Map<Integer, News> news = new LinkedHashMap<>();
	final Map<String, String> cityPics = new LinkedHashMap<>();
	final List<String[]> express = new ArrayList<>();
	final List<String[]> advices = new ArrayList<>();
	final Map<String, String[]> smsCodes = new LinkedHashMap<>();
	String[] app;
	private int seq = 1000;
	private final Random random = new Random();

	static Store load(Path file) throws IOException {
		Store s = new Store();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "app": s.app = f; break;
			case "express": s.express.add(new String[] {f[1], f[2], f[3]}); break;
			case "citypic": s.cityPics.put(f[1], f[2]); break;
			case "user": { User u = new User(); u.id = toInt(f[1]); u.phone = f[2]; u.pwd = f[3]; u.name = f[4]; u.provinceId = f[5]; u.province = f[6];
				u.cityId = f[7]; u.city = f[8]; u.areaId = f[9]; u.area = f[10]; s.users.put(u.id, u); break; }
			case "address": { Address a = new Address(); a.id = toInt(f[1]); a.userId = toInt(f[2]); a.provinceId = f[3]; a.province = f[4]; a.cityId = f[5];
				a.city = f[6]; a.areaId = f[7]; a.area = f[8]; a.address = f[9]; a.name = f[10]; a.phone = f[11]; a.zip = f[12]; a.def = "1".equals(f[13]);
				s.addresses.put(a.id, a); break; }
			case "drug": { Drug d = new Drug(); d.id = toInt(f[1]); d.name = f[2]; d.type = f[3]; d.producer = f[4]; d.spec = f[5]; d.ingredient = f[6];
				d.usage = f[7]; s.drugs.put(d.id, d); break; }
			case "disp": { Disp d = new Disp(); d.id = toInt(f[1]); d.name = f[2]; d.address = f[3]; d.lat = Double.parseDouble(f[4]);
				d.lng = Double.parseDouble(f[5]); d.tel = f[6]; d.server = f[7]; d.type = f[8]; d.time = f[9]; d.aim = f[10]; d.pic = f[11];
				s.disps.put(d.id, d); break; }
			case "class": { NewsClass c = new NewsClass(); c.id = toInt(f[1]); c.parent = toInt(f[2]); c.name = f[3]; s.classes.put(c.id, c); break; }
			case "news": { News x = new News(); x.id = toInt(f[1]); x.classId = toInt(f[2]); x.title = f[3]; x.contents = f[4]; s.news.put(x.id, x); break; }
			case "quiz": { Quiz q = new Quiz(); q.id = toInt(f[1]); q.type = toInt(f[2]); q.title = f[3]; q.content = f[4]; s.quizzes.put(q.id, q); break; }
			case "award": { Quiz q = new Quiz(); q.id = toInt(f[1]); q.type = 2; q.title = f[2]; q.content = f[3]; q.training = toInt(f[4]);
				q.places = toInt(f[5]); s.quizzes.put(q.id, q); break; }
			case "comment": { Comment c = new Comment(); c.id = toInt(f[1]); c.userId = toInt(f[2]); c.type = toInt(f[3]); c.quesId = toInt(f[4]);
				c.isPublic = f[5]; c.content = f[6]; c.time = f[7]; s.comments.put(c.id, c); break; }
			case "winner": s.quizzes.get(toInt(f[1])).winners.add(toInt(f[2])); break;
			default: throw new IOException("unknown record: " + line);
			}
		}
		return s;
	}

	// ---------------------------------------------------------------- helpers

	static int toInt(String s) {
		try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; }
	}

	static String esc(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Leaf elements from name/value pairs. */
	static String el(Object... nv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nv.length; i += 2) sb.append('<').append(nv[i]).append('>').append(esc(nv[i + 1])).append("</").append(nv[i]).append('>');
		return sb.toString();
	}

	static String wrap(String name, CharSequence inner) {
		return "<" + name + ">" + inner + "</" + name + ">";
	}

	static String doc(String root, CharSequence inner) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + root + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns=\"http://tempuri.org/\">" + inner + "</" + root + ">";
	}

	static String status(int type, String value, Object key) {
		return doc("ReturnStatus", el("Type", type, "Value", value, "Key", key));
	}

	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int index = Math.max(1, toInt(p.getOrDefault("PageIndex", "1"))), size = toInt(p.getOrDefault("PageSize", "15"));
		if (size < 1) size = 15;
		int from = (index - 1) * size;
		return from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + size));
	}

	String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	String avatarUrl(String base, User u) {
		return base + "/img/avatar/" + u.id + "_" + u.avatarVer + ".png";
	}

	User user(Map<String, String> p) {
		return users.get(toInt(p.getOrDefault("UserId", "0")));
	}

	int cartTotal(int userId) {
		int total = 0;
		for (Item i : cart.values()) if (i.userId == userId) total += i.count;
		return total;
	}

	List<Address> addressesOf(int userId) {
		List<Address> list = new ArrayList<>();
		for (Address a : addresses.values()) if (a.userId == userId) list.add(a);
		list.sort(Comparator.comparing((Address a) -> !a.def).thenComparingInt(a -> a.id));
		return list;
	}

	/** A user with addresses always has one default: the first by id when none is marked. */
	void keepDefault(int userId) {
		List<Address> list = addressesOf(userId);
		if (!list.isEmpty() && !list.get(0).def) list.stream().min(Comparator.comparingInt(a -> a.id)).get().def = true;
	}

	String drugItem(String base, Item i) {
		Drug d = drugs.get(i.drugId);
		return wrap("DrugItem", el("ItemId", i.id, "Name", d.name, "Image", base + "/img/drug/" + d.id + ".png", "Type", d.type, "Count", i.count));
	}

	String orderTitle(String base, Order o, String tag) {
		StringBuilder items = new StringBuilder();
		for (Item i : o.items) items.append(drugItem(base, i));
		return wrap(tag, el("OrderId", o.id, "State", o.state, "ExpressCompanyName", o.companyName, "ExpressCompanyCode", o.company,
				"ExpressNumber", o.number) + wrap("ListItem", items));
	}

	/** A consultation with its answers (an answer by someone other than the asker has Type 1). */
	String quest(String base, Comment c, String tag) {
		User u = users.get(c.userId);
		StringBuilder answers = new StringBuilder();
		for (Comment a : comments.values()) {
			if (a.type == 3 && a.quesId == c.id) answers.append(wrap("AnswerItem", el("AnswerString", a.content, "Type", a.userId == c.userId ? 0 : 1)));
		}
		return wrap(tag, el("Id", c.id, "UserName", u.name, "ImageUrl", avatarUrl(base, u), "Content", c.content, "CommitTime", c.time)
				+ wrap("Answer", answers));
	}

	List<Comment> commentsOf(int type, int userId, int quesId) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments.values()) {
			if (c.type == type && (userId == 0 || c.userId == userId) && (quesId == 0 || c.quesId == quesId)) list.add(c);
		}
		Collections.reverse(list);
		return list;
	}

	String winners(List<Integer> ids, Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (int id : page(ids, p)) {
			User u = users.get(id);
			String phone = u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
			sb.append(wrap("QuizWinner", el("Name", u.name, "Phone", phone, "IsMe", p.getOrDefault("UserId", "0").equals(String.valueOf(id)) ? 1 : 0)));
		}
		return sb.toString();
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	// ---------------------------------------------------------------- form methods (/3/shakeservice.asmx/<Method>)

	/** The reply document of a form-POST method, or null for an unknown method. */
	String form(String method, Map<String, String> p, String base) {
		User u = user(p);
		switch (method) {
		case "UserLogin": {
			User found = null;
			for (User x : users.values()) if (x.phone.equals(p.get("Phone")) && x.pwd.equals(p.get("Password"))) found = x;
			if (found == null) return doc("UserInfoReturn", el("UserId", 0));
			Address a = addressesOf(found.id).stream().filter(x -> x.def).findFirst().orElse(null);
			return doc("UserInfoReturn", el("UserId", found.id, "ImageUrl", avatarUrl(base, found), "UserName", found.name, "Phone", found.phone,
					"Password", found.pwd, "Province", found.province, "City", found.city, "Area", found.area,
					"AddressId", a == null ? 0 : a.id, "DefaultAddress", a == null ? "" : a.address, "DefaultReceiver", a == null ? "" : a.name,
					"DefaultPhone", a == null ? "" : a.phone, "ShoppingCarCount", cartTotal(found.id)));
		}
		case "UserRegister": {
			String phone = p.getOrDefault("Phone", "");
			if (!phone.matches("1\\d{10}")) return status(1, "手机号格式不正确", "");
			for (User x : users.values()) if (x.phone.equals(phone)) return status(1, "该手机号已注册", "");
			if (p.getOrDefault("Password", "").isEmpty()) return status(1, "密码不能为空", "");
			User created = new User();
			created.id = ++seq; created.phone = phone; created.pwd = p.get("Password"); created.name = p.getOrDefault("UserName", phone);
			created.provinceId = p.get("ProvinceId"); created.province = p.get("Province"); created.cityId = p.get("CityId"); created.city = p.get("City");
			created.areaId = p.get("AreaId"); created.area = p.get("Area");
			users.put(created.id, created);
			return status(0, "注册成功", created.id);
		}
		case "SendSMSCODE": {
			String phone = p.getOrDefault("Phone", "");
			if (users.values().stream().noneMatch(x -> x.phone.equals(phone))) return doc("string", esc("该手机号未注册"));
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis())});
			System.out.println("[SMS] to " + phone + ": 验证码 " + code);
			return doc("string", "");
		}
		case "UserLogin_UpdatePassword": {
			User x = users.values().stream().filter(y -> y.phone.equals(p.get("Phone"))).findFirst().orElse(null);
			if (x == null) return status(1, "该手机号未注册", "");
			String[] sent = smsCodes.get(x.phone);
			if (sent == null || !sent[0].equals(p.get("SMSCODE")) || System.currentTimeMillis() - Long.parseLong(sent[1]) > 10 * 60 * 1000L) {
				return status(1, "验证码错误或已过期", "");
			}
			if (p.getOrDefault("newPassword", "").isEmpty()) return status(1, "密码不能为空", "");
			x.pwd = p.get("newPassword");
			smsCodes.remove(x.phone);
			return status(0, "密码修改成功", x.id);
		}
		case "UserLogin_Update": {
			if (u == null) return status(1, "请先登录", "");
			String image = p.getOrDefault("ImageBase64String", ""), name = p.getOrDefault("UserName", "");
			if (image.isEmpty() && name.isEmpty()) return status(1, "没有要修改的内容", "");
			if (!image.isEmpty()) {
				try {
					u.avatar = Base64.getMimeDecoder().decode(image.replace(' ', '+'));
					u.avatarVer++;
				} catch (IllegalArgumentException e) {
					return status(1, "头像数据无效", "");
				}
			}
			if (!name.isEmpty()) u.name = name;
			return status(0, "修改成功", u.id);
		}
		case "GetAllAboutMe": {
			StringBuilder sb = new StringBuilder();
			if (u != null) {
				sb.append(el("LoginImageuRL", avatarUrl(base, u), "LoginUserName", u.name));
				List<Comment> asked = commentsOf(2, u.id, 0);
				if (!asked.isEmpty()) sb.append(quest(base, asked.get(0), "myquest"));
				List<Quiz> won = awardsOf(u.id);
				if (!won.isEmpty()) sb.append(wrap("HuoJiang", el("QId", won.get(0).id, "QTitle", won.get(0).title)));
				List<Order> mine = ordersOf(u.id);
				if (!mine.isEmpty()) sb.append(orderTitle(base, mine.get(0), "myorder"));
			}
			return doc("AboutMe", sb);
		}
		case "GetDrugTitle": {
			StringBuilder sb = new StringBuilder();
			for (Drug d : page(new ArrayList<>(drugs.values()), p)) {
				sb.append(wrap("DrugTitleReturn", el("Id", d.id, "Title", d.name, "ImageUrl", base + "/img/drug/" + d.id + ".png", "Type", d.type)));
			}
			return doc("ArrayOfDrugTitleReturn", sb);
		}
		case "GetDrugDetail": {
			Drug d = drugs.get(toInt(p.getOrDefault("Id", "0")));
			return doc("DrugDetail", d == null ? "" : el("Id", d.id, "Name", d.name, "ImageUrl", base + "/img/drug/" + d.id + ".png", "Type", d.type,
					"Producer", d.producer, "Specification", d.spec, "Ingredient", d.ingredient, "Usage", d.usage));
		}
		case "UserOrder_ShoppingcarAdd": {
			if (u == null) return status(1, "请先登录", cartTotal(0));
			Drug d = drugs.get(toInt(p.getOrDefault("DrugId", "0")));
			int count = toInt(p.getOrDefault("Count", "1"));
			if (d == null) return status(1, "该药品不存在", cartTotal(u.id));
			if (count < 1) return status(1, "数量不正确", cartTotal(u.id));
			Item item = cart.values().stream().filter(i -> i.userId == u.id && i.drugId == d.id).findFirst().orElse(null);
			if (item == null) {
				item = new Item();
				item.id = ++seq; item.userId = u.id; item.drugId = d.id;
				cart.put(item.id, item);
			}
			item.count += count;
			return status(0, "已加入购物车", cartTotal(u.id));
		}
		case "UserOrder_ShoppingcarGet": {
			StringBuilder sb = new StringBuilder();
			for (Item i : cart.values()) if (u != null && i.userId == u.id) sb.append(drugItem(base, i));
			return doc("ArrayOfDrugItem", sb);
		}
		case "UserOrder_ShoppingcarDelete": {
			Item i = cart.get(toInt(p.getOrDefault("ItemId", "0")));
			if (u == null || i == null || i.userId != u.id) return status(1, "购物车中没有该商品", u == null ? 0 : cartTotal(u.id));
			cart.remove(i.id);
			return status(0, "删除成功", cartTotal(u.id));
		}
		case "UserOrder_AddOrUpdate": {
			if (u == null) return status(1, "请先登录", "");
			Address a = addresses.get(toInt(p.getOrDefault("AddressId", "0")));
			if (a == null || a.userId != u.id) return status(1, "请选择收货地址", cartTotal(u.id));
			List<Item> items = new ArrayList<>();
			int total = 0;
			for (String id : p.getOrDefault("Items", "").split(",")) {
				Item i = cart.get(toInt(id));
				if (i == null || i.userId != u.id) return status(1, "购物车中没有该商品", cartTotal(u.id));
				items.add(i);
				total += i.count;
			}
			if (total > 3) return status(1, "每单最多领取3件", cartTotal(u.id));
			Order o = new Order();
			o.id = ++seq; o.userId = u.id; o.name = a.name; o.phone = a.phone; o.address = a.address; o.time = now();
			String[] e = express.get(o.id % express.size());
			o.company = e[0]; o.companyName = e[1]; o.number = e[2] + String.format("%010d", o.id);
			// Each order is marked shipped at once with two made-up tracking events, and no
			// courier is contacted. The number joins the courier record's prefix with the order id
			// padded to ten digits; for example, order 1005 with prefix SF gives SF0000001005. The
			// courier is chosen by order id modulo the number of express records.
			o.state = "已发货";
			o.events.add(new String[] {o.time, "您的订单已提交，仓库正在备货"});
			o.events.add(new String[] {o.time, e[1] + "已揽收，运单号 " + o.number + "，寄往" + a.address});
			for (Item i : items) {
				cart.remove(i.id);
				o.items.add(i);
			}
			orders.put(o.id, o);
			return status(0, "订单提交成功", cartTotal(u.id));
		}
		case "UserOrder_GetList": {
			StringBuilder sb = new StringBuilder();
			for (Order o : page(u == null ? new ArrayList<Order>() : ordersOf(u.id), p)) sb.append(orderTitle(base, o, "OrderTitle"));
			return doc("ArrayOfOrderTitle", sb);
		}
		case "UserOrder_GetModel": {
			Order o = orders.get(toInt(p.getOrDefault("OrderId", "0")));
			if (o == null) return doc("OrderModel", "");
			StringBuilder items = new StringBuilder();
			for (Item i : o.items) items.append(drugItem(base, i));
			return doc("OrderModel", el("OrderId", o.id, "Address", o.address, "UserName", o.name, "Phone", o.phone) + wrap("ListItem", items));
		}
		case "GetOrderLogistics": {
			for (Order o : orders.values()) {
				if (o.company.equals(p.get("ExpressCompany")) && o.number.equals(p.get("ExpressNumber"))) {
					StringBuilder sb = new StringBuilder();
					for (int i = o.events.size() - 1; i >= 0; i--) sb.append(wrap("xdata", el("time", o.events.get(i)[0], "context", o.events.get(i)[1])));
					return doc("LogisticReturn", el("success", "true", "reason", "") + wrap("data", sb));
				}
			}
			return doc("LogisticReturn", el("success", "false", "reason", "未查询到该运单的物流信息"));
		}
		case "UserAddress_GetList": {
			StringBuilder sb = new StringBuilder();
			for (Address a : u == null ? new ArrayList<Address>() : addressesOf(u.id)) {
				sb.append(wrap("UserAddress", el("AddressId", a.id, "ZipCode", a.zip, "UserName", a.name, "Phone", a.phone, "IsDefault", a.def ? 1 : 0,
						"Address", a.address, "ProvinceId", a.provinceId, "Province", a.province, "CityId", a.cityId, "City", a.city,
						"AreaId", a.areaId, "Area", a.area)));
			}
			return doc("ArrayOfUserAddress", sb);
		}
		case "UserAddress_AddorUpdate": {
			if (u == null) return status(1, "请先登录", "");
			Address a = addresses.get(toInt(p.getOrDefault("AddressId", "0")));
			if (a == null) {
				if (toInt(p.getOrDefault("AddressId", "0")) != 0) return status(1, "该地址不存在", "");
				a = new Address();
				a.id = ++seq; a.userId = u.id;
			} else if (a.userId != u.id) {
				return status(1, "该地址不存在", "");
			}
			if (p.getOrDefault("Address", "").isEmpty() || p.getOrDefault("UserName", "").isEmpty()) return status(1, "请填写完整的地址", "");
			a.provinceId = p.get("ProvinceId"); a.province = p.get("Province"); a.cityId = p.get("CityId"); a.city = p.get("City");
			a.areaId = p.get("AreaId"); a.area = p.get("Area"); a.address = p.get("Address"); a.name = p.get("UserName");
			a.phone = p.get("Phone"); a.zip = p.get("ZipCode");
			addresses.put(a.id, a);
			a.def = "1".equals(p.get("IsDefault"));
			for (Address x : addressesOf(u.id)) if (a.def && x != a) x.def = false;
			keepDefault(u.id);
			return status(0, "保存成功", a.id);
		}
		case "UserAddress_Delete": {
			Address a = addresses.remove(toInt(p.getOrDefault("AddressId", "0")));
			if (a == null) return status(1, "该地址不存在", "");
			keepDefault(a.userId);
			return status(0, "删除成功", a.id);
		}
		case "UserComment_Add": {
			if (u == null) return status(1, "请先登录", "");
			int type = toInt(p.getOrDefault("Type", "0")), quesId = toInt(p.getOrDefault("QuesId", "0"));
			String content = p.getOrDefault("Content", "").trim();
			if (content.isEmpty()) return status(1, "内容不能为空", "");
			Quiz q = quizzes.get(quesId);
			Comment asked = comments.get(quesId);
			if (type == 1 && (q == null || q.type != 1) || type == 3 && (asked == null || asked.type != 2) || type < 1 || type > 3) {
				return status(1, "该问题不存在", "");
			}
			Comment c = new Comment();
			c.id = ++seq; c.userId = u.id; c.type = type; c.quesId = type == 2 ? 0 : quesId; c.isPublic = p.getOrDefault("IsPublic", "0");
			c.content = content; c.time = now();
			comments.put(c.id, c);
			for (Quiz award : quizzes.values()) {
				if (type == 1 && award.type == 2 && award.training == quesId && award.winners.size() < award.places && !award.winners.contains(u.id)) {
					award.winners.add(u.id);
				}
			}
			return status(0, "提交成功", c.id);
		}
		case "UserComment_GetListByUserId": {
			StringBuilder sb = new StringBuilder();
			for (Comment c : page(u == null ? new ArrayList<Comment>() : commentsOf(2, u.id, 0), p)) sb.append(quest(base, c, "Quest"));
			return doc("ArrayOfQuest", sb);
		}
		case "GetQuizTitle": {
			StringBuilder sb = new StringBuilder();
			if ("1".equals(p.get("Type"))) {
				Quiz q = quizzes.get(toInt(p.getOrDefault("Id", "0")));
				return doc("ArrayOfQuizWinner", q == null ? "" : winners(q.winners, p));
			}
			for (Quiz q : page(u == null ? new ArrayList<Quiz>() : awardsOf(u.id), p)) sb.append(wrap("QuizTitleReturn", el("QId", q.id, "QTitle", q.title)));
			return doc("ArrayOfQuizTitleReturn", sb);
		}
		case "GetQuizDetail": {
			Quiz q = quizzes.get(toInt(p.getOrDefault("Id", "0")));
			if (q == null || q.type != toInt(p.getOrDefault("Type", "0"))) return doc("QuizDetail", "");
			if (q.type == 2) return doc("QuizDetail", el("Id", q.id, "Title", q.title, "Content", q.content) + wrap("ListWinner", winners(q.winners, p)));
			StringBuilder sb = new StringBuilder();
			for (Comment c : page(commentsOf(1, 0, q.id), p)) {
				User w = users.get(c.userId);
				sb.append(wrap("UserCommentsReturn", el("Id", c.id, "UserName", w.name, "ImageUrl", avatarUrl(base, w), "Content", c.content,
						"CommitTime", c.time)));
			}
			return doc("QuizDetail", el("Id", q.id, "Title", q.title, "Content", q.content) + wrap("Comment", sb));
		}
		case "Fun_PostOutofstock": {
			Disp d = disps.get(toInt(p.getOrDefault("m_id", "0")));
			if (d == null) return doc("int", "0");
			d.out = true;
			advices.add(new String[] {"outofstock", String.valueOf(d.id), p.get("title"), p.get("user"), p.get("Province"), p.get("City"), p.get("IP"), now()});
			return doc("int", "1");
		}
		default:
			return null;
		}
	}

	List<Quiz> awardsOf(int userId) {
		List<Quiz> list = new ArrayList<>();
		for (Quiz q : quizzes.values()) if (q.type == 2 && q.winners.contains(userId)) list.add(q);
		Collections.reverse(list);
		return list;
	}

	List<Order> ordersOf(int userId) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders.values()) if (o.userId == userId) list.add(o);
		Collections.reverse(list);
		return list;
	}

	// ---------------------------------------------------------------- SOAP methods (/Service.asmx, /SwayService/Service.asmx)

	/** The content of &lt;Method&gt;Result, or null for an unknown method. */
	String soap(String method, Map<String, String> p, String base) {
		StringBuilder sb = new StringBuilder();
		switch (method) {
		case "Sp_SelectNewsSubClassType_ByPaging":
		case "Sp_SelectNewsSubClass_ByIdPaging": {
			int parent = method.endsWith("ByIdPaging") ? toInt(p.getOrDefault("SubClassId", "0")) : 0;
			List<NewsClass> list = new ArrayList<>();
			for (NewsClass c : classes.values()) if (c.parent == parent) list.add(c);
			for (NewsClass c : page(list, p)) {
				boolean hasSub = classes.values().stream().anyMatch(x -> x.parent == c.id);
				sb.append(wrap("Table", el("Id", c.id, "Name", c.name, "Type", hasSub ? 1 : 0)));
			}
			return sb.toString();
		}
		case "Fun_GetNews_ByNewsClassPaging":
		case "Fun_GetNews_ById":
		case "Fun_GetNews_ByRandom": {
			List<News> list = new ArrayList<>();
			for (News x : news.values()) {
				if (method.endsWith("Paging") && x.classId == toInt(p.getOrDefault("NewsClassId", "0"))
						|| method.endsWith("ById") && x.id == toInt(p.getOrDefault("id", "0")) || method.endsWith("Random")) list.add(x);
			}
			if (method.endsWith("Random") && !list.isEmpty()) list = List.of(list.get(random.nextInt(list.size())));
			for (News x : method.endsWith("Paging") ? page(list, p) : list) sb.append(wrap("Table", el("Id", x.id, "Title", x.title, "Contents", x.contents)));
			return sb.toString();
		}
		case "Fun_GetBabyCondom_ByPaging": {
			// The search is a circle: the dispensers within "distance" km (the app's 公里 radius) of lati/lngi, nearest first.
			double lat = toDouble(p.get("lati")), lng = toDouble(p.get("lngi")), radius = toDouble(p.get("distance")) * 1000;
			List<Disp> list = new ArrayList<>();
			for (Disp d : disps.values()) if (metres(lat, lng, d.lat, d.lng) <= radius) list.add(d);
			list.sort(Comparator.comparingDouble(d -> metres(lat, lng, d.lat, d.lng)));
			for (Disp d : page(list, p)) {
				sb.append(wrap("Table", el("m_id", d.id, "m_name", d.name, "m_address", d.address, "cityPicture", d.pic.isEmpty() ? "" : base + "/img/city/" + d.pic + ".png",
						"m_longitude", d.lng, "m_latitude", d.lat, "m_tel", d.tel, "distance", Math.round(metres(lat, lng, d.lat, d.lng)),
						"m_server", d.server, "m_type", d.type, "m_time", d.time, "aimObject", d.aim, "outofstock", d.out ? 1 : 0)));
			}
			return sb.toString();
		}
		case "Fun_PostAdvises":
			advices.add(new String[] {"advise", p.get("content"), p.get("title"), p.get("user"), p.get("telPhone"), p.get("Province"), p.get("City"), p.get("IP"), now()});
			return "1";
		default:
			return null;
		}
	}

	static double toDouble(String s) {
		try { return Double.parseDouble(s); } catch (Exception e) { return 0; }
	}

	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	// ---------------------------------------------------------------- update check (/app/common/client/getVersion.do)

	String version(String jsonStr, String base) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"version\"\\s*:\\s*\"([^\"]*)\"").matcher(jsonStr == null ? "" : jsonStr);
		if (!m.find()) return "{\"code\":1001,\"desc\":\"缺少版本参数\"}";
		String client = m.group(1);
		// app[2] acts as the lowest allowed version and app[1] as the latest. For example, with
		// app[1] = 1.3 and app[2] = 1.0: a client on 0.9 gets type 1, one on 1.2 gets type 2, and
		// one on 1.3 or 1.4 gets type 0 with no download link.
		int type = compareVersions(client, app[2]) < 0 ? 1 : compareVersions(client, app[1]) < 0 ? 2 : 0;
		String info = "{\"type\":" + type + ",\"versionNum\":\"" + app[1] + "\",\"description\":\"" + json(type == 0 ? "当前已是最新版本" : app[3])
				+ "\",\"downloadUrl\":\"" + (type == 0 ? "" : base + "/files/yyy_" + app[1] + ".apk") + "\"}";
		return "{\"code\":1000,\"desc\":\"成功\",\"body\":{\"versionInfo\":" + info + "}}";
	}

	static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}
}
