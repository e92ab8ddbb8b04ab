#!/usr/bin/env python3
"""Stand-in for the app's HTTP API server, for running the app here.

The real server cannot be had, so this small replacement answers the requests that the app's
models make, in the shapes they decode. Its seed data is api_data.json beside it; everything the
users do (accounts, stars, subscriptions, comments, messages, lottery entries) is kept in memory
while it runs. Images (/images/*.png) are solid-colour squares and audio (/audio/*) a short
silent WAV, both made in code; /mall/ and its pages (index, category, search, cart, order, address,
product) are plain pages for the app's web view. Crash reports posted to /api/logs are printed here.

Usage: python3 stubs/api_server.py [port]    (default 8090, loopback only)
The app's token comes in the "X-Api-Token" header; an unknown token gets a new anonymous user.
Check codes are printed on this console in place of an SMS.
"""
import hashlib
import html
import itertools
import json
import os
import random
import re
import struct
import sys
import threading
import traceback
import uuid
import zlib
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
BASE = 'http://localhost:%d' % PORT
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'api_data.json'), encoding='utf-8') as f:
    D = json.load(f)
SIZE = D['pageSize']
CH = {c['id']: c for c in D['channels']}
COL = {c['id']: c for c in D['columns']}
ANC = {a['id']: a for a in D['anchors']}
CON = {c['id']: c for c in D['contents']}
PRO = {p['id']: p for p in D['products']}
ACT = {a['id']: a for a in D['activities']}
KINDS = {'STAR_COLUMN': COL, 'STAR_ANCHOR': ANC, 'STAR_PRODUCT': PRO, 'LISTEN_CONTENT': None}
LISTS = tuple(KINDS) + ('SUBSCRIBE', 'ACTIVITY')

LOCK = threading.Lock()
USERS, TOKENS, CODES, VIEWS = {}, {}, {}, {}
MESSAGES, COMMENTS = [], []
USER_IDS, MSG_IDS, COMMENT_IDS = itertools.count(1000), itertools.count(1), itertools.count(1)


class Err(Exception):
    def __init__(self, status, message, code=None):
        Exception.__init__(self, message)
        self.status, self.message, self.code = status, message, code


# ---- time and schedule ----

def now():
    return datetime.now().replace(microsecond=0)


def day0(t=None):
    return (t or now()).replace(hour=0, minute=0, second=0)


def fmt(t):
    return t.strftime('%Y-%m-%d %H:%M:%S')


def hm(s):
    h, m = s.split(':')
    return timedelta(hours=int(h), minutes=int(m))


def rel(s):
    """A seed date "days HH:MM", counted from today: "-3 10:00" is three days ago at 10:00."""
    d, t = s.split()
    return day0() + timedelta(days=int(d)) + hm(t)


def slots(ch, day):
    """(index, start, end, columnId, rerun) of each slot of a channel's day; a slot runs until the next one."""
    s = CH[ch]['schedule']
    return [(i, day + hm(x[0]), day + (hm(s[i + 1][0]) if i + 1 < len(s) else timedelta(days=1)), x[1], len(x) > 2)
            for i, x in enumerate(s)]


def live(ch, day, i):
    """The broadcast of slot i on that day; its id encodes day, channel and slot."""
    i, start, end, col, rerun = slots(ch, day)[i]
    return {'id': int(day.strftime('%Y%m%d')) * 1000 + ch * 100 + i, 'columnId': col, 'channelId': ch,
            'name': COL[col]['name'] + ('（重播）' if rerun else ''), 'description': COL[col]['summary'],
            'start': start, 'end': end, 'audio': 'live%d' % ch, 'live': True}


def on_air(ch):
    """The current and the next broadcast of a channel."""
    t = now()
    ss = slots(ch, day0(t))
    i = next(x[0] for x in ss if x[1] <= t < x[2])
    nxt = live(ch, day0(t), i + 1) if i + 1 < len(ss) else live(ch, day0(t) + timedelta(days=1), 0)
    return live(ch, day0(t), i), nxt


def main_slot(col):
    c = COL[col]
    return next(x for x in slots(c['channelId'], day0()) if x[3] == col and not x[4])


def episode(c):
    """An on-demand episode: aired `ago` days back in its column's own (not rerun) slot."""
    _, start, end, _, _ = main_slot(c['columnId'])
    back = timedelta(days=c['ago'])
    return dict(c, channelId=COL[c['columnId']]['channelId'], start=start - back, end=end - back,
                audio='content%d' % c['id'], live=False)


def crec(cid):
    if cid in CON:
        return episode(CON[cid])
    ch, i = cid % 1000 // 100, cid % 100
    if cid > 10 ** 9 and ch in CH and i < len(CH[ch]['schedule']):
        try:
            return live(ch, datetime.strptime(str(cid // 1000), '%Y%m%d'), i)
        except ValueError:
            pass
    raise Err(404, '节目不存在')


def episodes(pred):
    return sorted((episode(c) for c in CON.values() if pred(c)), key=lambda r: r['start'])


def anchor_on_air(a):
    for ch in sorted(CH):
        cur = on_air(ch)[0]
        if a['id'] in COL[cur['columnId']]['anchors']:
            return cur
    eps = episodes(lambda c: a['id'] in COL[c['columnId']]['anchors'])
    return eps[-1] if eps else None


# ---- beans ----

def img(name):
    return '%s/images/%s.png' % (BASE, name)


def has(uid, kind, i):
    return uid in USERS and i in USERS[uid]['lists'][kind]


def count(kind, i):
    return sum(i in u['lists'][kind] for u in USERS.values())


def anchor_names(col):
    return ' '.join(ANC[a]['name'] for a in col['anchors'])


def anchor_bean(a, uid, full=True):
    b = {'id': a['id'], 'name': a['name'], 'description': a['description'], 'signature': a['signature'],
         'imageUrl': img('anchor%d' % a['id']), 'fansNum': a['fansNum'] + count('STAR_ANCHOR', a['id']),
         'starred': has(uid, 'STAR_ANCHOR', a['id'])}
    if full:
        cur = anchor_on_air(a)
        b['content'] = cur and content_bean(cur, uid, False)
    return b


def column_bean(c, uid):
    _, start, end, _, _ = main_slot(c['id'])
    return {'id': c['id'], 'channelId': c['channelId'], 'name': c['name'], 'description': c['description'],
            'summary': c['summary'], 'imageUrl': img('column%d' % c['id']), 'anchor': anchor_names(c),
            'anchors': [anchor_bean(ANC[a], uid, False) for a in c['anchors']],
            'starred': has(uid, 'STAR_COLUMN', c['id']), 'starredNum': c['starredNum'] + count('STAR_COLUMN', c['id']),
            'subscribed': has(uid, 'SUBSCRIBE', c['id']),
            'playAt': '每天 %s-%s' % (start.strftime('%H:%M'), '24:00' if end.day != start.day else end.strftime('%H:%M'))}


def content_bean(r, uid, full=True):
    col = COL[r['columnId']]
    ids = [] if r['live'] else [e['id'] for e in episodes(lambda c: c['columnId'] == col['id'])]
    k = ids.index(r['id']) if ids else 0
    b = {'id': r['id'], 'name': r['name'], 'description': r['description'], 'imageUrl': img('column%d' % col['id']),
         'audioUrl': '%s/audio/%s.mp3' % (BASE, r['audio']), 'channelId': r['channelId'], 'columnId': col['id'],
         'anchor': anchor_names(col), 'anchors': [anchor_bean(ANC[a], uid, False) for a in col['anchors']],
         'startAt': fmt(r['start']), 'endAt': fmt(r['end']), 'duration': int((r['end'] - r['start']).total_seconds()),
         'hasNext': k + 1 < len(ids), 'hasPrevious': k > 0}
    if full:
        b['column'] = column_bean(col, uid)
    return b


def channel_bean(ch, uid):
    c, cur = CH[ch], on_air(ch)[0]
    return {'id': ch, 'name': c['name'], 'description': c['description'], 'frequency': c['frequency'],
            'imageUrl': img('channel%d' % ch), 'audioUrl': '%s/audio/live%d.mp3' % (BASE, ch),
            'totalChannels': len(CH), 'content': content_bean(cur, uid), 'contentName': cur['name'],
            'column': column_bean(COL[cur['columnId']], uid)}


def product_bean(p, uid):
    return {'id': p['id'], 'name': p['name'], 'description': p['description'], 'price': p['price'],
            'imageUrl': img('product_' + p['id']), 'url': '%s/mall/product?id=%s' % (BASE, p['id']),
            'anchorId': p['anchorId'], 'columnId': p['columnId'], 'viewCount': p['viewCount'] + VIEWS.get(p['id'], 0),
            'starredCount': p['starredCount'] + count('STAR_PRODUCT', p['id']), 'starred': has(uid, 'STAR_PRODUCT', p['id'])}


def activity_bean(a, uid):
    end = now() > rel(a['endAt'])
    return {'id': a['id'], 'name': a['name'], 'description': a['description'], 'imageUrl': img('activity%d' % a['id']),
            'startAt': fmt(rel(a['startAt'])), 'endAt': fmt(rel(a['endAt'])), 'end': end,
            'attendedUserNum': a['attendedUserNum'] + count('ACTIVITY', a['id']),
            'attended': has(uid, 'ACTIVITY', a['id']), 'result': a.get('result', '') if end else ''}


def user_bean(u, token=None):
    b = {'id': u['id'], 'nickname': u['nickname'], 'imageUrl': img(u['image'])}
    if token:
        b.update(mobile=u['mobile'], apiToken=token, mallToken=u['mallToken'])
    return b


def comment_bean(c, uid):
    return {'id': c['id'], 'user': user_bean(USERS[c['userId']]), 'body': c['body'], 'createdAt': fmt(c['at']),
            'content': content_bean(crec(c['contentId']), uid, False) if c['contentId'] else None}


def message_bean(m):
    return {'id': m['id'], 'fromUserId': m['from'], 'toUserId': m['to'], 'content': m['content'], 'createdAt': fmt(m['at'])}


# ---- state ----

def h(pw):
    return hashlib.sha256(pw.encode('utf-8')).hexdigest()


def add_user(uid=None, nickname=None, image='avatar', mobile=None, password=None):
    uid = uid or next(USER_IDS)
    USERS[uid] = {'id': uid, 'nickname': nickname or '听友%d' % uid, 'image': image, 'mobile': mobile,
                  'pw': password and h(password), 'mallToken': uuid.uuid4().hex, 'verified': None,
                  'lists': {k: [] for k in LISTS}}
    if uid not in ANC:
        for g in D['greetings']:
            add_message(g['from'], uid, g['content'])
    return uid


def add_message(frm, to, content, at=None):
    m = {'id': next(MSG_IDS), 'from': frm, 'to': to, 'content': content, 'at': at or now(), 'read': False, 'hidden': set()}
    MESSAGES.append(m)
    return m


def add_comment(uid, content_id, column_id, body, at=None):
    c = {'id': next(COMMENT_IDS), 'userId': uid, 'contentId': content_id, 'columnId': column_id, 'body': body, 'at': at or now()}
    COMMENTS.append(c)
    return c


def by_mobile(m):
    return next((u for u in USERS.values() if m and u['mobile'] == m), None)


def load_seed():
    for a in D['anchors']:
        add_user(a['id'], a['name'], 'anchor%d' % a['id'])
    for u in D['users']:
        add_user(u['id'], u['nickname'], mobile=u.get('mobile'), password=u.get('password'))
    for c in D['comments']:
        cid = c.get('contentId')
        add_comment(c['userId'], cid, crec(cid)['columnId'] if cid else c['columnId'], c['body'], rel(c['createdAt']))


class Q:
    """One API request: its parameters and the token's user."""

    def __init__(self, method, p, token, body=''):
        self.method, self.p, self.token, self.body = method, p, token, body

    @property
    def uid(self):
        if not self.token:
            return None
        if self.token not in TOKENS:
            TOKENS[self.token] = add_user()
            print('[token] new anonymous user %d for %s' % (TOKENS[self.token], self.token), flush=True)
        return TOKENS[self.token]

    def me(self):
        if self.uid is None:
            raise Err(401, '缺少 api token', '10001')
        return USERS[self.uid]

    def page(self, key, items, bean, size=SIZE, **extra):
        n = max(1, int(self.p.get('page') or 1))
        out = {'success': True, key: [bean(x) for x in items[(n - 1) * size:n * size]], 'hasNext': len(items) > n * size, 'page': n}
        out.update(extra)
        return out

    def groups(self, recs):
        uid, g = self.uid, {}
        for r in sorted(recs, key=lambda r: r['start'], reverse=True):
            g.setdefault(r['start'].strftime('%Y年%m月'), []).append(content_bean(r, uid, False))
        return self.page('contents', [{'month': k, 'contents': v} for k, v in g.items()], lambda x: x, 12)


def ok(message=None, **kw):
    return dict(success=True, **({'message': message} if message else {}), **kw)


def fail(message, code=None):
    return dict(success=False, message=message, **({'code': code} if code else {}))


def get(table, key, what):
    if key not in table:
        raise Err(404, what + '不存在')
    return table[key]


def match(text, *fields):
    return lambda x: text.lower() in ' '.join(str(f(x) if callable(f) else x[f]) for f in fields).lower()


ROUTES = []


def route(methods, pattern):
    def add(fn):
        ROUTES.append((methods.split(), re.compile(pattern + '$'), fn))
        return fn
    return add


# ---- users ----

@route('POST', '/api/user')
def create_api_token(q):
    t = q.p.get('uuid') or q.token
    if not t:
        raise Err(400, '缺少 uuid')
    if t in TOKENS:
        return dict(fail('uuid 已存在', '10000'), user=user_bean(USERS[TOKENS[t]], t))
    TOKENS[t] = add_user()
    USERS[TOKENS[t]]['udid'] = q.p.get('udid')
    return ok(user=user_bean(USERS[TOKENS[t]], t))


@route('GET', '/api/user')
def user_info(q):
    return ok(user=user_bean(q.me(), q.token))


@route('PUT', '/api/user')
def update_user(q):
    u = q.me()
    if 'clientId' in q.p:
        u['clientId'] = q.p['clientId']
    if q.p.get('nickname', '').strip():
        u['nickname'] = q.p['nickname'].strip()
    return ok(user=user_bean(u, q.token))


@route('GET', '/api/user/check_name')
def check_name(q):
    return fail('该手机号已注册') if by_mobile(q.p['name']) else ok('该手机号可以注册')


@route('POST PUT', '/api/user/send_check_code')
def send_check_code(q):
    q.me()
    m = q.p.get('mobile', '')
    if not re.match(r'1\d{10}$', m):
        return fail('手机号格式不正确')
    CODES[m] = ('%06d' % random.randrange(10 ** 6), now() + timedelta(minutes=10))
    print('[sms] %s 的验证码：%s（10 分钟内有效）' % (m, CODES[m][0]), flush=True)
    return ok('验证码已发送')


@route('POST PUT', '/api/user/verify_check_code')
def verify_check_code(q):
    u, m = q.me(), q.p.get('mobile', '')
    code, until = CODES.get(m, (None, now()))
    if not code or code != q.p.get('code') or now() > until:
        return fail('验证码错误')
    del CODES[m]
    u['verified'] = m
    return ok('验证成功')


@route('POST PUT', '/api/user/register')
def register(q):
    u, m, pw = q.me(), q.p.get('mobile', ''), q.p.get('password', '')
    if by_mobile(m):
        return fail('该手机号已注册')
    if u['verified'] != m:
        return fail('请先验证手机号')
    if not pw:
        return fail('密码不能为空')
    if u['mobile']:  # the token already holds an account: the new one gets a user of its own
        TOKENS[q.token] = add_user()
        u = USERS[TOKENS[q.token]]
    u.update(mobile=m, pw=h(pw))
    return ok('注册成功', user=user_bean(u, q.token))


@route('POST PUT', '/api/user/login')
def login(q):
    q.me()
    u = by_mobile(q.p.get('name'))
    if not u or u['pw'] != h(q.p.get('password', '')):
        return fail('手机号或密码错误')
    TOKENS[q.token] = u['id']
    return ok('登录成功', user=user_bean(u, q.token))


@route('POST PUT', '/api/user/change_password')
def change_password(q):
    u = q.me()
    if not u['mobile']:
        return fail('请先登录')
    if u['pw'] != h(q.p.get('oldPassword', '')):
        return fail('原密码错误')
    if not q.p.get('newPassword'):
        return fail('密码不能为空')
    u['pw'] = h(q.p['newPassword'])
    return ok('密码已修改')


@route('POST PUT', '/api/user/reset_password')
def reset_password(q):
    me, m = q.me(), q.p.get('mobile', '')
    u = by_mobile(m)
    if not u:
        return fail('该手机号未注册')
    if me['verified'] != m:
        return fail('请先验证手机号')
    if not q.p.get('password'):
        return fail('密码不能为空')
    u['pw'] = h(q.p['password'])
    me['verified'] = None
    return ok('密码已重置')


# ---- home, channels, programmes, contents ----

@route('GET', '/api/home')
def home(q):
    uid, main = q.uid, D['mainChannel']
    cur, nxt = on_air(main)
    cols = sorted(COL.values(), key=lambda c: -c['starredNum'] - count('STAR_COLUMN', c['id']))[:4]
    ancs = sorted(ANC.values(), key=lambda a: -a['fansNum'] - count('STAR_ANCHOR', a['id']))[:3]
    return ok(mainChannel=channel_bean(main, uid),
              liveChannel={'id': main, 'content': content_bean(cur, uid), 'nextContent': content_bean(nxt, uid)},
              carousel=[dict(c, imageUrl=img('banner%d' % i)) for i, c in enumerate(D['carousel'], 1)],
              columns=[column_bean(c, uid) for c in cols], anchors=[anchor_bean(a, uid) for a in ancs],
              activities=[activity_bean(a, uid) for a in ACT.values() if rel(a['startAt']) <= now() <= rel(a['endAt'])])


@route('GET', '/api/discovery')
def discovery(q):
    running = [a for a in ACT.values() if rel(a['startAt']) <= now() <= rel(a['endAt'])]
    latest = max(running, key=lambda a: rel(a['startAt']), default=None)
    return ok(content=content_bean(on_air(D['mainChannel'])[0], q.uid),
              activity=latest and activity_bean(latest, q.uid))


@route('GET', '/api/channels')
def channels(q):
    return ok(channels=[channel_bean(ch, q.uid) for ch in sorted(CH)])


@route('GET', r'/api/channels/(\d+)')
def channel(q, ch):
    return ok(channel=channel_bean(get(CH, int(ch), '频道')['id'], q.uid))


@route('GET', r'/api/channels/(\d+)/next')
def next_channel(q, ch):
    get(CH, int(ch), '频道')
    ids = sorted(CH)
    return ok(channel=channel_bean(ids[(ids.index(int(ch)) + 1) % len(ids)], q.uid))


@route('GET', '/api/programs')
def programs(q):
    ch = get(CH, int(q.p['channelId']), '频道')['id']
    day, last = [datetime.strptime(q.p.get(k) or q.p['start'], '%Y-%m-%d') for k in ('start', 'end')]
    if not 0 <= (last - day).days <= 31:
        raise Err(400, '日期范围不正确')
    out = []
    while day <= last:
        for x in slots(ch, day):
            r = live(ch, day, x[0])
            out.append({'name': r['name'], 'anchor': anchor_names(COL[x[3]]), 'startAt': fmt(r['start']),
                        'endAt': fmt(r['end']), 'columnId': x[3], 'contentId': r['id'], 'channelId': ch,
                        'subscribed': has(q.uid, 'SUBSCRIBE', x[3])})
        day += timedelta(days=1)
    return ok(now=fmt(now()), programs=out)


@route('GET', '/api/contents/current')
def current_content(q):
    return ok(content=content_bean(on_air(D['mainChannel'])[0], q.uid))


@route('GET', r'/api/contents/(\d+)')
def content(q, cid):
    return ok(content=content_bean(crec(int(cid)), q.uid))


@route('GET', r'/api/contents/(\d+)/(next|previous)')
def content_step(q, cid, way):
    r = crec(int(cid))
    ids = [] if r['live'] else [e['id'] for e in episodes(lambda c: c['columnId'] == r['columnId'])]
    k = ids.index(r['id']) + (1 if way == 'next' else -1) if ids else -1
    if not 0 <= k < len(ids):
        raise Err(404, '没有下一期' if way == 'next' else '没有上一期')
    return ok(content=content_bean(crec(ids[k]), q.uid))


@route('GET', r'/api/contents/(\d+)/products')
def content_products(q, cid):
    r = crec(int(cid))
    items = [p for p in PRO.values() if p['columnId'] == r['columnId'] and (r['live'] or r['id'] in p.get('contents', [r['id']]))]
    return q.page('products', items, lambda p: product_bean(p, q.uid), len(items) or 1)  # the app asks no page: all at once


def comments(q, items, publish):
    if q.method == 'GET':
        return q.page('comments', sorted(items, key=lambda c: c['at'], reverse=True), lambda c: comment_bean(c, q.uid))
    body = q.p.get('content', '').strip()
    if not body:
        raise Err(400, '评论内容不能为空')
    return ok(comment=comment_bean(publish(q.me()['id'], body), q.uid))


@route('GET POST', r'/api/contents/(\d+)/comments')
def content_comments(q, cid):
    r = crec(int(cid))
    return comments(q, [c for c in COMMENTS if c['contentId'] == r['id']],
                    lambda uid, body: add_comment(uid, r['id'], r['columnId'], body))


@route('POST PUT', '/api/user/listen_column')
def listen_content(q):
    ids = q.me()['lists']['LISTEN_CONTENT']
    cid = crec(int(q.p['contentId']))['id']
    if cid in ids:
        ids.remove(cid)
    ids.insert(0, cid)
    del ids[50:]
    return ok()


# ---- columns ----

@route('GET', '/api/columns')
def columns(q):
    return q.page('columns', sorted(COL.values(), key=lambda c: c['id']), lambda c: column_bean(c, q.uid))


@route('GET', '/api/columns/search')
def column_search(q):
    items = [c for c in COL.values() if match(q.p.get('q', ''), 'name', 'summary', 'description', anchor_names)(c)]
    return q.page('columns', items, lambda c: column_bean(c, q.uid))


@route('GET', r'/api/columns/(\d+)')
def column(q, col):
    return ok(column=column_bean(get(COL, int(col), '栏目'), q.uid))


@route('GET', r'/api/columns/(\d+)/contents')
def column_contents(q, col):
    col = get(COL, int(col), '栏目')['id']
    return q.groups(episodes(lambda c: c['columnId'] == col))


@route('GET', r'/api/columns/(\d+)/products')
def column_products(q, col):
    col = get(COL, int(col), '栏目')['id']
    return q.page('products', [p for p in PRO.values() if p['columnId'] == col], lambda p: product_bean(p, q.uid))


@route('GET POST', r'/api/columns/(\d+)/comments')
def column_comments(q, col):
    col = get(COL, int(col), '栏目')['id']
    return comments(q, [c for c in COMMENTS if c['columnId'] == col], lambda uid, body: add_comment(uid, None, col, body))


@route('GET', r'/api/columns/(\d+)/activities')
def column_activities(q, col):
    col = get(COL, int(col), '栏目')['id']
    items = sorted((a for a in ACT.values() if a['columnId'] == col), key=lambda a: rel(a['startAt']), reverse=True)
    return q.page('activities', items, lambda a: activity_bean(a, q.uid))


@route('PUT POST', r'/api/columns/(\d+)/subscribe')
def subscribe(q, col):
    col, ids = get(COL, int(col), '栏目')['id'], q.me()['lists']['SUBSCRIBE']
    if col in ids:
        ids.remove(col)
    if q.p.get('cancel', 'false') != 'true':
        ids.insert(0, col)
    return ok('已预约' if col in ids else '已取消预约', subscribed=col in ids)


# ---- anchors, products ----

@route('GET', '/api/anchors')
def anchors(q):
    return q.page('anchors', sorted(ANC.values(), key=lambda a: a['id']), lambda a: anchor_bean(a, q.uid))


@route('GET', '/api/anchors/search')
def anchor_search(q):
    items = [a for a in ANC.values() if match(q.p.get('q', ''), 'name', 'signature', 'description')(a)]
    return q.page('anchors', items, lambda a: anchor_bean(a, q.uid))


@route('GET', r'/api/anchors/(\d+)')
def anchor(q, aid):
    return ok(anchor=anchor_bean(get(ANC, int(aid), '主播'), q.uid))


@route('GET', r'/api/anchors/(\d+)/contents')
def anchor_contents(q, aid):
    aid = get(ANC, int(aid), '主播')['id']
    return q.groups(episodes(lambda c: aid in COL[c['columnId']]['anchors']))


@route('GET', r'/api/anchors/(\d+)/weibo')
def anchor_weibo(q, aid):
    aid = get(ANC, int(aid), '主播')['id']
    items = sorted(((i, w) for i, w in enumerate(D['weibo'], 1) if w['anchorId'] == aid), key=lambda x: rel(x[1]['createdAt']), reverse=True)
    return q.page('weibo', items, lambda x: {'id': x[0], 'content': x[1]['content'], 'imageUrl': img('weibo%d' % x[0]),
                                             'createdAt': fmt(rel(x[1]['createdAt']))})


@route('GET', '/api/products/search')
def product_search(q):
    items = [p for p in PRO.values() if match(q.p.get('q', ''), 'name', 'description')(p)]
    return q.page('products', items, lambda p: product_bean(p, q.uid))


@route('GET', r'/api/products/([\w-]+)')
def product(q, pid):
    p = get(PRO, pid, '商品')
    VIEWS[pid] = VIEWS.get(pid, 0) + 1
    return ok(product=product_bean(p, q.uid))


# ---- activities ----

@route('GET', '/api/activities')
def activities(q):
    items = sorted(ACT.values(), key=lambda a: rel(a['startAt']), reverse=True)
    return q.page('activities', items, lambda a: activity_bean(a, q.uid))


@route('GET', r'/api/activities/(\d+)')
def activity(q, aid):
    return ok(activity=activity_bean(get(ACT, int(aid), '活动'), q.uid))


@route('POST PUT', r'/api/activities/(\d+)/lottery_draw')
def lottery_draw(q, aid):
    a, ids = get(ACT, int(aid), '活动'), q.me()['lists']['ACTIVITY']
    if a['type'] != 'lottery':
        return fail('该活动不是抽奖活动', '11001')
    if not rel(a['startAt']) <= now() <= rel(a['endAt']):
        return fail('活动未开始' if now() < rel(a['startAt']) else '活动已结束')
    if a['id'] in ids:
        return fail('您已参加过该活动', '11002')
    ids.insert(0, a['id'])
    return ok('参加成功')


@route('GET', '/api/user/activities')
def my_activities(q):
    return q.page('activities', [ACT[i] for i in q.me()['lists']['ACTIVITY']], lambda a: activity_bean(a, q.uid))


# ---- stars, subscriptions, recent ----

def star_id(kind, s):
    i = s.strip() if kind == 'STAR_PRODUCT' else int(s)
    if kind == 'LISTEN_CONTENT':
        crec(i)
    elif i not in KINDS[kind]:
        raise Err(404, '收藏对象不存在')
    return i


@route('POST PUT', '/api/user/star')
def star(q):
    u, kind = q.me(), q.p.get('type')
    if kind not in KINDS:
        return fail('未知的收藏类型')
    try:
        i = star_id(kind, q.p['id'])
    except Err as e:
        return fail(e.message)
    ids = u['lists'][kind]
    if i in ids:
        ids.remove(i)
    ids.insert(0, i)
    return ok('收藏成功')


@route('POST PUT', '/api/user/unstar')
def unstar(q):
    u, kind = q.me(), q.p.get('type')
    if kind not in KINDS:
        return fail('未知的收藏类型')
    gone = {s.strip() if kind == 'STAR_PRODUCT' else int(s) for s in q.p['ids'].split(',') if s.strip()}
    u['lists'][kind][:] = [i for i in u['lists'][kind] if i not in gone]
    return ok('已删除' if kind == 'LISTEN_CONTENT' else '已取消收藏')


@route('GET', '/api/user/starred_columns')
def starred_columns(q):
    return q.page('columns', [COL[i] for i in q.me()['lists']['STAR_COLUMN']], lambda c: column_bean(c, q.uid))


@route('GET', '/api/user/starred_anchors')
def starred_anchors(q):
    return q.page('anchors', [ANC[i] for i in q.me()['lists']['STAR_ANCHOR']], lambda a: anchor_bean(a, q.uid))


@route('GET', '/api/user/starred_products')
def starred_products(q):
    return q.page('products', [PRO[i] for i in q.me()['lists']['STAR_PRODUCT']], lambda p: product_bean(p, q.uid))


@route('GET', '/api/user/subscribed_columns')
def subscribed_columns(q):
    return q.page('columns', [COL[i] for i in q.me()['lists']['SUBSCRIBE']], lambda c: column_bean(c, q.uid))


@route('GET', '/api/user/recent_listened_columns')
def recent(q):
    out = q.page('contents', [crec(i) for i in q.me()['lists']['LISTEN_CONTENT']], lambda r: content_bean(r, q.uid))
    cols = []
    for c in out['contents']:
        if c['column'] not in cols:
            cols.append(c['column'])
    return dict(out, columns=cols)


# ---- messages ----

def conversation(uid, other):
    return [m for m in MESSAGES if uid not in m['hidden'] and {m['from'], m['to']} == {uid, other} and uid != other]


@route('GET', '/api/messages/group')
def message_groups(q):
    uid, groups = q.me()['id'], []
    for other in {m['from'] if m['to'] == uid else m['to'] for m in MESSAGES if uid in (m['from'], m['to'])}:
        ms = conversation(uid, other)
        if ms:
            groups.append({'fromUserId': other, 'fromUser': user_bean(USERS[other]), 'message': message_bean(ms[-1]),
                           'num': sum(m['to'] == uid and not m['read'] for m in ms)})
    return ok(groups=sorted(groups, key=lambda g: -g['message']['id']))


@route('GET', '/api/messages')
def messages(q):
    uid, other = q.me()['id'], get(USERS, int(q.p['userId']), '用户')['id']
    ms, n = conversation(uid, other), max(1, int(q.p.get('page') or 1))
    end = max(0, len(ms) - (n - 1) * SIZE)
    return ok(messages=[message_bean(m) for m in ms[max(0, end - SIZE):end]], fromUser=user_bean(USERS[other]),
              hasNext=end > SIZE, page=n)


@route('POST PUT', '/api/messages')
def send_message(q):
    uid, to = q.me()['id'], get(USERS, int(q.p['toUserId']), '用户')['id']
    text = q.p.get('content', '').strip()
    if not text or to == uid:
        raise Err(400, '消息内容不能为空' if not text else '不能给自己发私信')
    return ok(message=message_bean(add_message(uid, to, text)))


@route('POST PUT', '/api/messages/mark')
def mark_messages(q):
    uid, other, last = q.me()['id'], int(q.p['fromUserId']), int(q.p['messageId'])
    for m in conversation(uid, other):
        if m['to'] == uid and m['id'] <= last:
            m['read'] = True
    return ok()


@route('DELETE', '/api/messages')
def delete_messages(q):
    uid = q.me()['id']
    for other in {int(s) for s in q.p['ids'].split(',') if s.strip()}:
        for m in conversation(uid, other):
            m['hidden'].add(uid)
    return ok('已删除')


@route('GET', '/api/user/system_messages')
def system_messages(q):
    items = sorted(enumerate(D['systemMessages'], 1), key=lambda x: rel(x[1]['createdAt']), reverse=True)
    return ok(messages=[{'id': i, 'title': m['title'], 'content': m['content'], 'createdAt': fmt(rel(m['createdAt']))}
                        for i, m in items])


@route('POST', '/api/logs')
def crash_report(q):
    print('[log] crash report:\n%s' % q.body, flush=True)
    return ok()


# ---- placeholders: images, audio, the mall pages ----

def png(name, n=64):
    rgb = bytes(64 + b % 160 for b in hashlib.md5(name.encode()).digest()[:3])
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', n, n, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress((b'\0' + rgb * n) * n)) + chunk(b'IEND', b''))


def wav(seconds=3, rate=8000):
    data = b'\x80' * (seconds * rate)
    return (b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8)
            + b'data' + struct.pack('<I', len(data)) + data)


SILENCE = wav()


MALL = {'/mall/index': '商城首页', '/mall/category': '商品分类', '/mall/search': '搜索商品', '/mall/cart': '购物车',
        '/mall/order': '我的订单', '/mall/address': '收货地址'}


def mall(path, p):
    if path == '/mall/product':
        items = [get(PRO, p.get('id'), '商品')]
    elif path in ('/mall', '/mall/', '/mall/index', '/mall/category'):
        items = list(PRO.values())
    elif path == '/mall/search':
        items = [x for x in PRO.values() if match(p.get('q', ''), 'name')(x)]
    elif path in MALL:
        items = []
    else:
        raise Err(404, '页面不存在')
    who = next((u['nickname'] for u in USERS.values() if p.get('token') and u['mallToken'] == p['token']), None)
    e = html.escape
    rows = ''.join('<div><img src="%s" width="64" height="64"><h3><a href="/mall/product?id=%s">%s</a></h3><p>￥%s</p><p>%s</p></div>'
                   % (img('product_' + x['id']), e(x['id']), e(x['name']), e(x['price']), e(x['description'])) for x in items)
    return ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
            '<title>%s</title></head><body>%s<p>%s</p>%s</body></html>' % (MALL.get(path, '商城'),
            '<h2>%s</h2>' % MALL[path] if path in MALL else '', e(who + '，欢迎光临') if who else '福利商城', rows)).encode('utf-8')


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def answer(self):
        url = urlsplit(self.path.encode('latin-1').decode('utf-8', 'replace'))
        p = dict(parse_qsl(url.query, keep_blank_values=True))
        n = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(n).decode('utf-8') if n else ''
        if not self.headers.get('Content-Type', '').startswith('text/plain'):
            p.update(parse_qsl(body, keep_blank_values=True))
        path = url.path.rstrip('/') or '/'
        try:
            with LOCK:
                if path.startswith('/images/') and path.endswith('.png'):
                    return self.send(200, png(path[8:-4]), 'image/png')
                if re.match(r'/audio/[\w-]+\.(mp3|wav)$', path):
                    return self.send(200, SILENCE, 'audio/wav')
                if path.startswith('/mall'):
                    return self.send(200, mall(url.path, p), 'text/html; charset=utf-8')
                q = Q(self.command, p, self.headers.get('X-Api-Token', '').strip(), body)
                found = [(m, r.match(path), fn) for m, r, fn in ROUTES if r.match(path)]
                for methods, hit, fn in found:
                    if self.command in methods:
                        return self.json(200, fn(q, *hit.groups()))
                raise Err(405 if found else 404, '不支持的请求' if found else '接口不存在')
        except Err as e:
            self.json(e.status, fail(e.message, e.code))
        except (KeyError, ValueError) as e:
            self.json(400, fail('参数错误：%s' % e))
        except Exception as e:
            traceback.print_exc()
            self.json(500, fail('服务器错误：%s' % e))

    do_GET = do_POST = do_PUT = do_DELETE = answer

    def json(self, status, body):
        self.send(status, json.dumps(body, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def send(self, status, data, ctype):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    load_seed()
    server = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
    print('API stand-in on %s (Ctrl-C to stop)' % BASE, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
