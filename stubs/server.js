// Stand-in for the app's backend (not the real service): the HTTP API of ApiService and the
// socket.io events of SocketService on one port of 127.0.0.1, data in memory from seed.json.
// Env: PORT (default 3000, 0 = any free port), ACCESS_TOKEN_TTL in seconds (default 900).
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');
const { Server } = require('socket.io');

const PORT = process.env.PORT ? Number(process.env.PORT) : 3000;
const TTL = Number(process.env.ACCESS_TOKEN_TTL) > 0 ? Number(process.env.ACCESS_TOKEN_TTL) : 900;

// ---- data (a fresh parse of seed.json is a deep copy) ----
const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const db = { users: seed.users, contacts: seed.contacts, articles: seed.articles, gaps: seed.knowledge_gaps,
  conversations: [], messages: {}, devices: {} };
const byId = (list, id) => list.find((x) => x.id === id);
const time = (s) => Date.parse(s);
let lastStamp = 0; // new timestamps are strictly increasing, so `before` cursors never tie
const now = () => new Date((lastStamp = Math.max(Date.now(), lastStamp + 1))).toISOString();
let articleSeq = Math.max(0, ...db.articles.map((a) => Number(String(a.id).replace(/\D/g, '')) || 0));

function makeMessage(conv, m, n) {
  const who = m.sender_type === 'contact' ? byId(db.contacts, conv.contact_id)
    : m.sender_type === 'agent' ? byId(db.users, m.sender_id) : null;
  return { id: m.id || `${conv.id}_m${n}`, conversation_id: conv.id, sender_type: m.sender_type,
    sender_id: who ? who.id : null, sender_name: who ? who.name : m.sender_type === 'ai' ? 'AI Assistant' : 'System',
    content: m.content, content_type: 'text', attachments: [], metadata: m.metadata || null,
    is_read: m.is_read ?? true, created_at: m.created_at, updated_at: m.created_at };
}

for (const { messages = [], generate: g, ...conv } of seed.conversations) {
  const list = [];
  // `generate` makes a long conversation: contact and ai take turns, `{n}` is the message number
  for (let n = 1; g && n <= g.count; n++) {
    const who = n % 2 ? 'contact' : 'ai';
    list.push({ sender_type: who, content: g[who].replace('{n}', n),
      created_at: new Date(time(g.start) + (n - 1) * g.step_seconds * 1000).toISOString() });
  }
  db.messages[conv.id] = [...list, ...messages].map((m, i) => makeMessage(conv, m, i + 1));
  const last = db.messages[conv.id].at(-1);
  conv.updated_at = last ? last.created_at : conv.created_at;
  db.conversations.push(conv);
}

const userJson = ({ password, ...u }) => u;
const conversationJson = (c) => ({ id: c.id, contact_id: c.contact_id, contact: byId(db.contacts, c.contact_id) || null,
  status: c.status, handling_mode: c.handling_mode, last_message: db.messages[c.id].at(-1) || null,
  created_at: c.created_at, updated_at: c.updated_at });

// ---- tokens ----
const accessTokens = new Map(); // token -> { userId, exp }
const refreshTokens = new Map(); // token -> userId
const newToken = () => crypto.randomBytes(24).toString('hex');
function issueTokens(userId) {
  const accessToken = newToken(), refreshToken = newToken();
  accessTokens.set(accessToken, { userId, exp: Date.now() + TTL * 1000 });
  refreshTokens.set(refreshToken, userId);
  return { accessToken, refreshToken };
}
function userForToken(token) {
  const s = typeof token === 'string' && accessTokens.get(token);
  if (!s) return null;
  if (s.exp <= Date.now()) { accessTokens.delete(token); return null; }
  return byId(db.users, s.userId) || null;
}

// ---- HTTP helpers ----
class HttpError extends Error { constructor(status, error) { super(error); this.status = status; } }
const fail = (status, error) => { throw new HttpError(status, error); };
const str = (v) => (typeof v === 'string' ? v : '');
function paging(q, perPageDefault) {
  const int = (v, d) => { const n = parseInt(v, 10); return n > 0 ? n : d; };
  const page = int(q.get('page'), 1), per_page = int(q.get('per_page'), perPageDefault);
  return { page, per_page, slice: (list) => list.slice((page - 1) * per_page, page * per_page) };
}
function findConversation(id) { return byId(db.conversations, id) || fail(404, 'Conversation not found'); }
function findArticle(id) { return byId(db.articles, id) || fail(404, 'Article not found'); }
const newestFirst = (key) => (a, b) => time(b[key]) - time(a[key]);
const conversationUpdated = (id) => io.emit('conversation:updated', { conversation_id: id });
function changeConversation(id, change) {
  const c = findConversation(id);
  Object.assign(c, change, { updated_at: now() });
  conversationUpdated(c.id);
  return { success: true, conversation: conversationJson(c) };
}
function setBlocked(id, blocked) {
  const contact = byId(db.contacts, id) || fail(404, 'Contact not found');
  contact.is_blocked = blocked;
  db.conversations.filter((c) => c.contact_id === id).forEach((c) => conversationUpdated(c.id));
  return { success: true, message: blocked ? 'Contact blocked' : 'Contact unblocked' };
}

// ---- routes: handler({ user, body, q, p }) returns the JSON answer (status 200) ----
const routes = [];
const route = (method, pattern, fn, open = false) => routes.push({ method, fn, open,
  re: new RegExp('^' + pattern.replace(/:(\w+)/g, '(?<$1>[^/]+)') + '/?$') });

route('POST', '/api/auth/login', ({ body }) => {
  const u = db.users.find((x) => x.email.toLowerCase() === str(body.email).trim().toLowerCase());
  if (!u || u.password !== body.password) fail(401, 'Invalid email or password');
  return { success: true, tokens: issueTokens(u.id), user: userJson(u), error: null };
}, true);
route('POST', '/api/auth/refresh', ({ body }) => {
  const userId = refreshTokens.get(str(body.refreshToken));
  if (!userId) fail(401, 'Invalid refresh token');
  refreshTokens.delete(body.refreshToken);
  return { success: true, ...issueTokens(userId), error: null };
}, true);
route('GET', '/api/auth/me', ({ user }) => userJson(user));

route('GET', '/api/conversations', ({ q }) => {
  const status = q.get('status'), mode = q.get('handling_mode'), pg = paging(q, 20);
  const list = db.conversations.filter((c) => (!status || c.status === status) && (!mode || c.handling_mode === mode))
    .sort(newestFirst('updated_at'));
  return { success: true, conversations: pg.slice(list).map(conversationJson), total: list.length,
    page: pg.page, per_page: pg.per_page };
});
route('GET', '/api/conversations/:id', ({ p }) => ({ success: true, conversation: conversationJson(findConversation(p.id)) }));
route('GET', '/api/conversations/:id/messages', ({ p, q }) => {
  let list = db.messages[findConversation(p.id).id];
  const before = q.get('before'), pg = paging(q, 50);
  if (before) {
    const t = time(before.replace(/ /g, '+')); // a raw '+' in a query string reads as a space
    if (Number.isNaN(t)) fail(400, 'Invalid before timestamp');
    list = list.filter((m) => time(m.created_at) < t);
  }
  // page 1 is the newest per_page messages, page 2 the ones before them, ...; each page oldest-first
  const end = Math.max(0, list.length - (pg.page - 1) * pg.per_page), start = Math.max(0, end - pg.per_page);
  return { success: true, messages: list.slice(start, end), total: list.length, page: pg.page,
    per_page: pg.per_page, has_more: start > 0 };
});
route('POST', '/api/conversations/:id/messages', ({ p, body, user }) => {
  const conv = findConversation(p.id);
  if (!str(body.content).trim()) fail(400, 'Message content is required');
  const list = db.messages[conv.id];
  const msg = makeMessage(conv, { sender_type: 'agent', sender_id: user.id, content: body.content, created_at: now() }, list.length + 1);
  list.push(msg);
  conv.updated_at = msg.created_at;
  io.to(`conversation:${conv.id}`).except(`user:${user.id}`).emit('message:new', msg);
  conversationUpdated(conv.id);
  return { success: true, message: msg };
});
route('PATCH', '/api/conversations/:id/takeover', ({ p }) => changeConversation(p.id, { handling_mode: 'human' }));
route('PATCH', '/api/conversations/:id/close', ({ p }) => changeConversation(p.id, { status: 'closed' }));
route('PATCH', '/api/conversations/:id/reopen', ({ p }) => changeConversation(p.id, { status: 'open' }));
route('POST', '/api/contacts/:id/block', ({ p }) => setBlocked(p.id, true));
route('POST', '/api/contacts/:id/unblock', ({ p }) => setBlocked(p.id, false));

route('POST', '/api/knowledge/quick-entry', ({ body, user }) => {
  const question = str(body.question).trim(), answer = str(body.answer).trim();
  if (!question || !answer) fail(400, 'Question and answer are required');
  const at = now();
  const article = { id: `art_${++articleSeq}`, title: question, question, answer, status: 'published',
    tags: Array.isArray(body.tags) ? body.tags.filter((t) => typeof t === 'string') : [],
    view_count: 0, helpful_count: 0, not_helpful_count: 0, created_by: user.id, created_at: at, updated_at: at };
  db.articles.push(article);
  return { success: true, article, error: null };
});
route('GET', '/api/knowledge/articles', ({ q }) => {
  const search = (q.get('search') || '').trim().toLowerCase(), status = q.get('status'), pg = paging(q, 20);
  const list = db.articles.filter((a) => (!status || a.status === status) && (!search ||
    [a.title, a.question, a.answer].some((t) => str(t).toLowerCase().includes(search)))).sort(newestFirst('created_at'));
  return { success: true, articles: pg.slice(list), total: list.length, page: pg.page, per_page: pg.per_page,
    has_more: pg.page * pg.per_page < list.length };
});
route('GET', '/api/knowledge/articles/:id', ({ p }) => ({ success: true, article: findArticle(p.id), error: null }));
route('DELETE', '/api/knowledge/articles/:id', ({ p }) => {
  db.articles.splice(db.articles.indexOf(findArticle(p.id)), 1);
  return { success: true, message: 'Article deleted' };
});
const gapsByOccurrences = () => [...db.gaps].sort((a, b) => b.occurrences - a.occurrences);
route('GET', '/api/knowledge/gaps', ({ q }) => ({ success: true, gaps: paging(q, 20).slice(gapsByOccurrences()), total: db.gaps.length }));
route('GET', '/api/knowledge/stats', () => ({ success: true, stats: { total_articles: db.articles.length,
  total_gaps: db.gaps.length, recent_articles: [...db.articles].sort(newestFirst('created_at')).slice(0, 5),
  top_gaps: gapsByOccurrences().slice(0, 5) } }));

const devicesOf = (user) => (db.devices[user.id] ||= new Set());
route('POST', '/api/notifications/register-device', ({ body, user }) => {
  const token = str(body.token).trim() || fail(400, 'Device token is required');
  Object.values(db.devices).forEach((set) => set.delete(token)); // a device belongs to its latest user
  devicesOf(user).add(token);
  return { success: true, message: 'Device registered' };
});
route('POST', '/api/notifications/unregister-device', ({ body, user }) => {
  devicesOf(user).delete(str(body.token).trim());
  return { success: true, message: 'Device unregistered' };
});
route('GET', '/api/notifications/devices', ({ user }) => ({ success: true, tokens: [...devicesOf(user)] })); // for tests

// ---- HTTP server ----
function send(res, status, json) {
  const text = JSON.stringify(json);
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}
function readBody(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c)).on('error', reject).on('end', () => resolve(Buffer.concat(chunks)));
  });
}
function parseBody(raw) {
  const text = raw.toString('utf8').trim();
  if (!text) return {};
  try {
    const body = JSON.parse(text);
    if (body && typeof body === 'object' && !Array.isArray(body)) return body;
  } catch (e) { /* falls through */ }
  fail(400, 'Invalid JSON body');
}
async function handle(req, res, raw) {
  try {
    const [pathname, query = ''] = req.url.split('?', 2);
    const q = new URLSearchParams(query);
    let match = null;
    const r = routes.find((x) => x.method === req.method && (match = x.re.exec(pathname)));
    if (!r) fail(404, 'Not found');
    const p = {};
    for (const [k, v] of Object.entries(match.groups || {})) {
      try { p[k] = decodeURIComponent(v); } catch (e) { fail(404, 'Not found'); }
    }
    const user = r.open ? null : userForToken((/^Bearer\s+(\S+)/i.exec(req.headers.authorization || '') || [])[1]);
    if (!r.open && !user) fail(401, 'Unauthorized');
    const body = parseBody(raw || (await readBody(req)));
    send(res, 200, await r.fn({ user, body, q, p }));
  } catch (e) {
    if (!(e instanceof HttpError)) console.error(e);
    send(res, e.status || 500, { success: false, error: e instanceof HttpError ? e.message : 'Internal error' });
  }
}

const server = http.createServer((req, res) => handle(req, res));
const io = new Server(server, { destroyUpgrade: false });
// Java's HttpClient asks plain-http requests to upgrade to h2c; answer those in HTTP/1.1 like any other
server.on('upgrade', (req, socket, head) => {
  if (/websocket/i.test(req.headers.upgrade || '')) return; // socket.io's own
  const length = Number(req.headers['content-length']) || 0;
  let raw = head;
  const onData = (d) => { raw = Buffer.concat([raw, d]); if (raw.length >= length) respond(); };
  const respond = () => {
    socket.off('data', onData);
    const res = new http.ServerResponse(req);
    res.shouldKeepAlive = false;
    res.assignSocket(socket);
    res.on('finish', () => socket.end());
    handle(req, res, raw.subarray(0, length));
  };
  if (raw.length >= length) respond(); else socket.on('data', onData);
});

// ---- socket.io ----
io.use((socket, next) => {
  const user = userForToken(socket.handshake.auth && socket.handshake.auth.token);
  if (!user) return next(new Error('Unauthorized'));
  socket.data.user = user;
  next();
});
io.on('connection', (socket) => {
  const user = socket.data.user;
  socket.join(`user:${user.id}`);
  const conversationId = (d) => {
    if (typeof d === 'string') try { d = JSON.parse(d); } catch (e) { return null; }
    return d && d.conversation_id != null ? String(d.conversation_id) : null;
  };
  socket.on('conversation:join', (d) => { const id = conversationId(d); if (id) socket.join(`conversation:${id}`); });
  socket.on('conversation:leave', (d) => { const id = conversationId(d); if (id) socket.leave(`conversation:${id}`); });
  for (const [event, isTyping] of [['typing:start', true], ['typing:stop', false]]) {
    socket.on(event, (d) => {
      const id = conversationId(d);
      if (id) socket.to(`conversation:${id}`).emit('typing:indicator',
        { conversation_id: id, user_id: user.id, user_name: user.name, is_typing: isTyping });
    });
  }
});

server.listen(PORT, '127.0.0.1', () => console.log(`stub listening on ${server.address().port}`));
